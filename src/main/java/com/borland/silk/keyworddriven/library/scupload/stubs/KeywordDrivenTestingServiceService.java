/*
 * Builds the JAX-WS client for the keyword-driven testing service and hands out proxies that
 * implement KeywordDrivenTestingService. A static initializer fixes the WSDL location once per
 * class load. The no-argument constructor uses that location with a fixed service name.
 * getKeywordDrivenTestingServicePort then asks the Service base class for a proxy bound to the
 * named port.
 */
package com.borland.silk.keyworddriven.library.scupload.stubs;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "KeywordDrivenTestingServiceService", targetNamespace = "http://www.borland.com/sctm/webservice", wsdlLocation = "file:/C:/Workspaces/Trunk/KeywordLibraryClient/kdt_stubs/KeywordDrivenTestingServiceService.wsdl")
public class KeywordDrivenTestingServiceService
    extends Service
{

    private final static URL KEYWORDDRIVENTESTINGSERVICESERVICE_WSDL_LOCATION;
    private final static Logger logger = Logger .getLogger(com.borland.silk.keyworddriven.library.scupload.stubs.KeywordDrivenTestingServiceService.class.getName());

    static {
        // If building the URL fails, url stays null and the failure is logged; the constant below
        // is still assigned exactly once, as a final static field requires.
        URL url = null;
        try {
            URL baseUrl;
            baseUrl = com.borland.silk.keyworddriven.library.scupload.stubs.KeywordDrivenTestingServiceService.class.getResource(".");
            // The spec is an absolute URL, so the base from getResource does not affect the
            // result, and a null base is accepted.
            url = new URL(baseUrl, "file:/C:/Workspaces/Trunk/KeywordLibraryClient/kdt_stubs/KeywordDrivenTestingServiceService.wsdl");
        } catch (MalformedURLException e) {
            logger.warning("Failed to create URL for the wsdl Location: 'file:/C:/Workspaces/Trunk/KeywordLibraryClient/kdt_stubs/KeywordDrivenTestingServiceService.wsdl', retrying as a local file");
            logger.warning(e.getMessage());
        }
        KEYWORDDRIVENTESTINGSERVICESERVICE_WSDL_LOCATION = url;
    }

    /**
     * Lets a caller point at a different WSDL document or service name than the defaults fixed
     * above.
     */
    public KeywordDrivenTestingServiceService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public KeywordDrivenTestingServiceService() {
        super(KEYWORDDRIVENTESTINGSERVICESERVICE_WSDL_LOCATION, new QName("http://www.borland.com/sctm/webservice", "KeywordDrivenTestingServiceService"));
    }

    /**
     * 
     * @return
     *     returns KeywordDrivenTestingService
     */
    @WebEndpoint(name = "KeywordDrivenTestingServicePort")
    public KeywordDrivenTestingService getKeywordDrivenTestingServicePort() {
        return super.getPort(new QName("http://www.borland.com/sctm/webservice", "KeywordDrivenTestingServicePort"), KeywordDrivenTestingService.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns KeywordDrivenTestingService
     */
    @WebEndpoint(name = "KeywordDrivenTestingServicePort")
    public KeywordDrivenTestingService getKeywordDrivenTestingServicePort(WebServiceFeature... features) {
        // Same port lookup, with the given WebServiceFeature settings applied to the returned
        // proxy.
        return super.getPort(new QName("http://www.borland.com/sctm/webservice", "KeywordDrivenTestingServicePort"), KeywordDrivenTestingService.class, features);
    }

}
