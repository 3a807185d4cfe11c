/*
 * Parses a semicolon-separated key=value connection string into an insertion-ordered capability
 * map. It offers getters and setters for known capabilities and serializes the map back into a
 * string. Reading an absent key gives an empty string, not null. A non-empty input that yields no
 * pairs is reported as legacy. The static builder works the other way, turning a KnownCapability
 * map into a string and dropping empty values.
 */
package com.borland.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RemoteDeviceConnectionStringParser{

    /**
     * The LinkedHashMap keeps insertion order, so getConnectionString writes keys back in the
     * order they were read; a repeated key keeps its first position but takes its last value.
     */
    private Map<String,String> connectionSettings = new LinkedHashMap<String,String>();
    private final String initialConnectionString;

    public RemoteDeviceConnectionStringParser(ConnectionString connectionString){
        this(connectionString.getRawConnectionString());
    }
  
    public RemoteDeviceConnectionStringParser(String connectionString){
        this.initialConnectionString = connectionString;
        parseConnectionSettings(connectionString);
    }

    private void parseConnectionSettings(String connectionString){
        // A string with no '=' leaves the map empty, which isLegacy depends on.
        if(StringUtils.isNullOrEmpty(connectionString) || !connectionString.contains("=")){
            return;
        }
        
        // Values cannot hold ';', because every semicolon starts a new pair; e.g. "a=1;b=x=y"
        // gives a→1 and b→x=y.
        String[] keyValuePairs = connectionString.split(";");

        for(String keyValuePair : keyValuePairs){
            //Split at the first occurrence of the = because 
            //the value could itself contain an =
            int splitPos = keyValuePair.indexOf("=");
            if (splitPos >= 0){
                String connectionStringKey = keyValuePair.substring(0,splitPos);
                String connectionStringValue = keyValuePair.substring(splitPos + 1);
                // Pairs with a blank key are skipped. Keys are checked trimmed but stored
                // untrimmed, so " host" and "host" are different keys.
                if(connectionStringKey.trim().length() != 0){
                    connectionSettings.put(connectionStringKey,connectionStringValue);
                }
            }
        }
    }
    
    public static String createConnectionStringAndIgnoreEmptyValues(Map<KnownCapability, String> parts){
        List<String> keyValuePairs = new ArrayList<String>();
        for(Map.Entry<KnownCapability, String> part : parts.entrySet()){
            // Empty values are dropped before joining, so ';' only appears between pairs that are
            // kept.
            if(StringUtils.isNotEmpty(part.getValue())){
                keyValuePairs.add(part.getKey().getCapabilityName() + "=" + part.getValue());
            }
        }
        return StringUtils.join(keyValuePairs,";");
    }
    
    public boolean isLegacy(){
        // E.g. "device123" is legacy and "a=1" is not; "=x" is also legacy, since its blank key is
        // skipped.
        if(StringUtils.isNotEmpty(initialConnectionString) && connectionSettings.isEmpty()){
            return true;
        }
        return false;
    }

    public String getDeviceId(){
        return getValue(KnownCapability.UDID);
    }
    
    public boolean isSimulator(){
        // parseBoolean is true only for "true", ignoring case; a missing key gives "" and so
        // false.
        return Boolean.parseBoolean(getValue(KnownCapability.IS_SIMULATOR));
    }
    
    protected void removeDeviceId(){
        removeValue(KnownCapability.UDID);
    }
    
    public String getDeviceName(){
        return getValue(KnownCapability.DEVICE_NAME);
    }

    public String getOperatingSystemVersion(){
        return getValue(KnownCapability.PLATFORM_VERSION);
    }

    public String getHost(){
        return getValue(KnownCapability.HOST);
    }

    public void setHostUrl(String newHost){
        setValue(KnownCapability.HOST, newHost);
    }
    
    public void setApp(String appLocation){
        setValue(KnownCapability.APP, appLocation);
    }
    
    public String getApp(){
        return getValue(KnownCapability.APP);
    }
    
    public OperatingSystem getOperatingSystemOrNull(){
        String platformName = getValue(KnownCapability.PLATFORM_NAME);
        if(!StringUtils.isNullOrEmpty(platformName)){
            // Only a non-empty platform name is passed on; a missing or empty one gives null.
            return OperatingSystem.caseInsensitiveValueOf(platformName);
        }
        return null;
    }
    
    public Map<String,String> getCapabilities() {
        // Callers get a read-only view that also shows later setCapability and removeValue calls.
        return Collections.unmodifiableMap(connectionSettings);
    }

    private String getValue(KnownCapability capability){
        String name = capability.getCapabilityName();
        // An absent key gives "", but a key stored with a null value through setCapability returns
        // null.
        if(!connectionSettings.containsKey(name)){
            return "";
        }
        return connectionSettings.get(name);
    }

    private void setValue(KnownCapability capability,String value){
        setCapability(capability.getCapabilityName(), value);
    }
    
    public void setCapability(String capabilityName, String value){
        connectionSettings.put(capabilityName,value);
    }

    public void removeValue(KnownCapability capability){
        connectionSettings.remove(capability.getCapabilityName());
    }

    public String getConnectionString(){
        StringBuilder builder = new StringBuilder();
        int i = 0;
        for(String key : connectionSettings.keySet()){
            builder.append(key);
            builder.append("=");
            builder.append(connectionSettings.get(key));
            // The separator is added after each entry except the last, so there is no trailing
            // ';'.
            if(i < connectionSettings.size() - 1){
                builder.append(";");
            }
            i++;
        }
        return builder.toString();
    }
    
    public Map<String,String> getAppCapabilities(){
        Map<String,String> result = new LinkedHashMap<String,String>();
        for (Map.Entry<String,String> capability : getCapabilities().entrySet()){
            // Keeps, in map order, only the keys for which KnownCapability.identifiesApplication
            // returns true.
            if (KnownCapability.identifiesApplication(capability.getKey())){
                result.put(capability.getKey(), capability.getValue());
            }
        }
        return result;
    }
}
