/*
 * Reads the version number, version name and edition from a properties file in a given directory
 * and keeps defaults when that file cannot be opened. The public constructor reads from the
 * directory that FileUtils.getOpenAgentHome() returns. getVersionInfoFromOpenAgentHome passes
 * false to that call and uses the private constructor. Both paths go through
 * retrieveVersionInfoFromLocation, which opens the file, hands the stream to
 * processVersionInfoFile and closes it afterwards. A missing key or an unknown edition throws a
 * RuntimeException out of the constructor, while an absent or unreadable file is silently ignored.
 */
package com.borland.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * Wrapper to access the product version information.
 * Retrieve the properties file to read all relevant properties from it.
 */
public class VersionInfoProperties {

    public enum VersionInfoSource {
        OpenAgentHome,
        DevOpenAgentHome;
    }

    public static final String VERSION_INFO_PROPERTIES_FILENAME = "versionInfo.properties";

    /**
     * Property keys that must all be present in the file; getVersionProperty throws for any one
     * that is absent.
     */
    public static final String VERSION_NAME = "versionName";
    public static final String VERSION_NUMBER = "versionNumber";
    public static final String EDITION = "edition";

    /** identifier for edition types */

    public static final String BMC_EDITION_IDENTIFIER = "BMC";
    public static final String STANDARD_EDITION_IDENTIFIER = "Standard";

    /** identifier for silk 4net, silk 4J(ava) */

    public static final String SILK4NET = "Silk4NET";
    public static final String SILK4J = "Silk4J";

    private String mVersionNumber = "0.0.0.0";
    private String mVersionName = "";
    private String mEdition = STANDARD_EDITION_IDENTIFIER;

    public VersionInfoProperties() {
        retrieveVersionInfo();
    }

    private VersionInfoProperties(String pathToSilkTestHome) {
        retrieveVersionInfoFromLocation(pathToSilkTestHome);
    }

    /**
     * @return never null
     */
    static public VersionInfoProperties getVersionInfoFromOpenAgentHome() {
        String openAgentHome = FileUtils.getOpenAgentHome(false);
        return new VersionInfoProperties(openAgentHome);
    }

    /**
     * The number is set before the name and edition are read, so a missing name or a bad edition
     * throws after mVersionNumber has already changed. Only an IOException from load is swallowed,
     * and in that case all defaults stay untouched.
     */
    protected void processVersionInfoFile(InputStream versionInfoFileStream) {
        Properties versionInfo = new Properties();
        try {
            versionInfo.load(versionInfoFileStream);
            setVersionNumber(getVersionProperty(versionInfo, VERSION_NUMBER));
            mVersionName = getVersionProperty(versionInfo, VERSION_NAME);
            setEdition(getVersionProperty(versionInfo, EDITION));
        }
        catch (IOException e) {
        }
    }

    protected InputStream getVersionInfoInputStream() {
        return getVersionInfoInputStreamFromLocation(FileUtils.getOpenAgentHome());
    }


    protected InputStream getVersionInfoInputStreamFromLocation(String versionInfoDir) {
        // A null directory and a missing file both yield null, which
        // retrieveVersionInfoFromLocation treats as keeping the defaults.
        if (versionInfoDir == null) {
            return null;
        }

        try {
            return new FileInputStream(new File(versionInfoDir, VERSION_INFO_PROPERTIES_FILENAME));
        }
        catch (FileNotFoundException e) {
            return null;
        }
    }

    protected void retrieveVersionInfo() {
        retrieveVersionInfoFromLocation(FileUtils.getOpenAgentHome());
    }

    protected void retrieveVersionInfoFromLocation(String versionInfoDir) {
        InputStream versionInfoFileStream = getVersionInfoInputStreamFromLocation(versionInfoDir);
        if (versionInfoFileStream != null) {
            try {
                processVersionInfoFile(versionInfoFileStream);
            } finally {
                // Closing in finally releases the file even when processing throws; a failure to
                // close is ignored.
                try {
                    versionInfoFileStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private String getVersionProperty(Properties versionInfo, String propertyName) {
        String property = versionInfo.getProperty(propertyName);
        if (property == null) {
            throw new RuntimeException("missing property \"" + propertyName + "\"");
        }
        return property;
    }

    /**
     *
     * @param parts number of parts of the version info major.minor.path.build (maximum is 4 parts)
     * @return the correspondent string
     */
    public String getVersionNumber(int parts) {
        // Example: with version "10.5.0.1234", parts 2 joins the first two pieces into "10.5", and
        // parts 4 returns the whole string.
        if (parts <= 0 || parts > 4) {
            throw new IllegalArgumentException("parts");
        }

        // split takes a regex, so the dot is escaped. Trailing empty pieces are dropped, so
        // "1.2.3." gives three pieces and is rejected like any count other than four.
        String[] splittedVersionNumber = getVersionNumber().split("\\.");
        if (splittedVersionNumber.length != 4) {
            throw new RuntimeException("illegal version number");
        }

        StringBuilder sb = new StringBuilder();
        for (int i=0; i < parts; ++i) {
            if (i > 0) {
                sb.append(".");
            }
            sb.append(splittedVersionNumber[i]);
        }
        return sb.toString();
    }

    public String getVersionName() {
        return mVersionName;
    }

    public String getVersionNumber() {
        return mVersionNumber;
    }

    /**
     *
     * @return product version (2 parts: major.minor)
     */
    public String getProductVersion() {
        return getVersionNumber(2);
    }

    protected void setVersionNumber(String versionNumber) {
        this.mVersionNumber = versionNumber;
    }

    public String getEdition() {
        return mEdition;
    }

    private void setEdition(String edition) {
        // Validation runs before assignment, so an invalid value never replaces the current
        // edition; an accepted value is stored with its original case.
        validateEditionIdentfier(edition);
        mEdition = edition;
    }

    protected void validateEditionIdentfier(String edition) {
        if ((! STANDARD_EDITION_IDENTIFIER.equalsIgnoreCase(edition)) && (! BMC_EDITION_IDENTIFIER.equalsIgnoreCase(edition))) {
            throw new RuntimeException("illegal edition identifier: " + edition);
        }
    }

    @Override
    public String toString() {
        String descr = "Version number: {0}, Version name: Silk Test {1}, Edition: {2} ";
        return MessageFormat.format(descr, getVersionNumber(), getVersionName(), getEdition());
    }

    /**
     * check whther this version is a BMC edition
     * @return true if detected edition is a BMC edition
     */
    public boolean isBmcEdition() {
        return BMC_EDITION_IDENTIFIER.equalsIgnoreCase(mEdition);
    }

    public boolean isStandardEdition() {
        // getEdition() is never null here, because the field starts as Standard and only validated
        // values replace it.
        return  getEdition().equalsIgnoreCase(STANDARD_EDITION_IDENTIFIER);
    }
}
