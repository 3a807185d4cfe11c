package com.borland.silk.keyworddriven.library.scupload.stubs;

import javax.xml.ws.WebFault;

/**
 * Service-side error of any operation. On the wire it is the fault element WSFaultException with
 * a WsFaultBean as its detail; the runtime reads the detail through getFaultInfo and builds the
 * exception again on the client through the two-argument constructor.
 */
@WebFault(name = "WSFaultException", targetNamespace = "http://www.borland.com/sctm/webservice")
public class WSFaultException
    extends Exception
{

    private static final long serialVersionUID = 1L;

    private WsFaultBean faultInfo;

    /**
     * The message becomes the exception message and the bean is stored unchecked, so getFaultInfo
     * returns exactly what was passed here, null included.
     */
    public WSFaultException(String message, WsFaultBean faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @return
     *     returns fault bean: com.borland.silk.keyworddriven.library.scupload.stubs.WsFaultBean
     */
    public WsFaultBean getFaultInfo() {
        return faultInfo;
    }

}
