package DravaVel.AWI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

/**
 * This class is the base class of a request.
 * <p>All basic functions are implemented in this class.
 * There are also constants about commands list and return
 * of command = Serveur error codes.
 */

abstract public class AWIRequest {
  /**
   * Request return a String result (or no result at all) and the request URL.
   */
  public static final byte RETURN_NONE = 0;
  public static final byte RETURN_URL = 1;

  /**
   * Request return a BBoxResult object.
   */
  public static final byte RETURN_BBOX = 2;

  /**
   * Request return a FloatResult object.
   */
  public static final byte RETURN_FLOAT = 3;

  /**
   * Request return a simple String object.
   */
  public static final byte RETURN_STRING = 4;

  /**
   * Request return a file.
   */
  public static final byte RETURN_FILE = 5;

  /**
   * Request return a map layer.
   */
  public static final byte RETURN_LAYER = 6;


  /**
   * Value returned by the server when there is no error.
   */
  public static final String ERROR_OK = "000";

  /**
   * Value returned by the server when there is an info error ascii (ignored error).
   */
  public static final String ERROR_INFO = "001";

  /**
   * Value returned by the server when there is an error of password.
   */
  public static final String ERROR_PASS = "002";

  /**
   * Value returned by the server when there is a permission problem.
   */
  public static final String ERROR_PERM = "003";

  /**
   * Value returned by the server when the server can not find the requested connection name.
   */
  public static final String ERROR_CONN = "004";

  /**
   * Value returned by the server when the request syntax has a problem.
   */
  public static final String ERROR_SYNTAX = "005";

  /**
   * Value returned by the server when the request connection has no name.
   */
  public static final String ERROR_DECON = "006";

  /**
   * Value returned by the server when there is a communication problem.
   */
  public static final String ERROR_COMM = "007";

  /**
   * Value returned by the server when there is an internal error.
   */
  public static final String ERROR_SERV = "008";

  /**
   * Value returned by the server when there is an implementation problem.
   */
  public static final String ERROR_IMPL = "009";

  /**
   * Error state returned by getState().
   */
  public static final byte ERROK = 0;
  public static final byte ERRPASS = 2;
  public static final byte ERRPERM = 3;
  public static final byte ERRCONN = 4;
  public static final byte ERRSYNTAX = 5;
  public static final byte ERRDECON = 6;
  public static final byte ERRCOMM = 7;
  public static final byte ERRSERV = 8;
  public static final byte ERRIMPL = 9;
  public static final byte ERRINTR = 10;

  /**
   * Request commands to the serveur which are used by GisWeb.
   */
  public static final String REQUEST_LOGIN = "LOGIN";
  public static final String REQUEST_LOGOUT = "LOGOUT";
  public static final String REQUEST_DATAMODEL = "DATAMODEL";
  public static final String REQUEST_GEOG = "GEOG";
  public static final String REQUEST_DATA = "DONNEES";
  public static final String REQUEST_ZOOMIDENT = "ZOOMIDENT";
  public static final String REQUEST_POLYGON = "POLYGONE";
  public static final String REQUEST_SPACE = "ESPACE";
  public static final String REQUEST_IMAGE = "IMG";
  public static final String REQUEST_TOOLTIP = "TOOLTIP";

  /**
   * Request Name
   */
  protected String name;

  /**
   * The return type of the request.
   */
  protected byte returnType;

  /**
   * Serveur error code result.
   */
  protected byte state;

  /**
   * Information from serveur.
   */
  protected String infoServer = null;

  /**
   * A specific information in case of error.
   */
  protected String errorString;

  /**
   * Result of command if a command returns an Object.
   */
  protected Object result;

  /**
   * The result length (in number of bytes).
   */
  protected int resultLength;

  /**
   * The message sent by the server with the status code.
   */
  protected String message = null;

  /**
   * The pendant object.
   */
  protected AWIResponseListener listener = null;

  /**
   * Whether the request has been treated.
   */
 private boolean isTreated = false;

  /**
   * Get result of a request.
   */
  public Object getObjectResult() {
    return result;
  }

  /**
   * Serveur error code of the request.
   */
  public byte getState() {
    return state;
  }

  public String toString() {
    return getClass().getName() +
           "[returnType=" + returnType +
           ",state=" + state +
           ",errorString=" + errorString +
           ",infoServer=" + infoServer +
           ",result=" + result +
           "]";
  }

  /**
   * Initialize a request instance.
   * @param listener The pendant object.
   * @param name The request name.
   * @param returnType The type of the result.
   */
  public AWIRequest(AWIResponseListener listener, String name, byte returnType) {
    this.listener = listener;
    this.name = name;
    this.returnType = returnType;
    state = ERROK;
    infoServer = null;
    errorString = null;
    result = null;
    resultLength = 0;
  }

  public boolean getIsTreated(){
    return isTreated;
  }

  /**
   * Get the string which must be sent to the servlet.
   * @return The protocol string.
   */
  protected String getProtocolString() {
    return "req=" + name;
  }

  /**
   * Initialize the response of the request.
   *   <p>Parses the server status lines and collects the server information.
   * @param err The serveur error code.
   * @param res The serveur response.
   */
  protected void initResponse(byte err, String res) {
    // A non-OK code from the caller short-circuits parsing; res is not read in that case.
    if (err != ERROK) // In case an exception was caught.
      state = err;
    else {
      BufferedReader r = new BufferedReader(new StringReader(res));
      StringBuffer serv = new StringBuffer();
      String tmp, str;
      try {
        // Every line is scanned, so a later status line overwrites state and message from an
        // earlier one.
        while ( (tmp = r.readLine()) != null) {
          try {
            // The text after the three-digit code and one separator character; lines shorter than
            // four characters yield an empty message.
            str = tmp.substring(4);
          }
          catch (Exception e) {
            str = "";
          }
          // Codes are matched only at the start of the line, e.g. "005 bad" sets ERRSYNTAX with
          // message "bad".
          if (tmp.indexOf(ERROR_OK) == 0) {
            state = ERROK;
            message = str;
          }
          else if (tmp.indexOf(ERROR_INFO) == 0)
            serv.append(str).append(" ");
          else if (tmp.indexOf(ERROR_PASS) == 0) {
            state = ERRPASS;
            message = str;
          }
          else if (tmp.indexOf(ERROR_PERM) == 0) {
            state = ERRPERM;
            message = str;
          }
          else if (tmp.indexOf(ERROR_CONN) == 0) {
            state = ERRCONN;
            message = str;
          }
          else if (tmp.indexOf(ERROR_SYNTAX) == 0) {
            state = ERRSYNTAX;
            message = str;
          }
          else if (tmp.indexOf(ERROR_DECON) == 0) {
            state = ERRDECON;
            message = str;
          }
          else if (tmp.indexOf(ERROR_COMM) == 0) {
            state = ERRCOMM;
            message = str;
          }
          else if (tmp.indexOf(ERROR_SERV) == 0) {
            state = ERRSERV;
            message = str;
          }
          else if (tmp.indexOf(ERROR_IMPL) == 0) {
            state = ERRIMPL;
            message = str;
          }
          else
            Trace.println("Ignore:" + tmp);
        }
      }
      catch (IOException ex) {
        // A read failure turns the result into ERRCOMM, keeping any state already parsed lines set
        // otherwise.
        state = ERRCOMM;
      }
      // infoServer stays null unless at least one info line arrived.
      if (serv.length() != 0)
        infoServer = serv.toString();
    }
  }

  /**
   * Indicates if a request is a GEOG request or not.
   * @return true if class is a GEOG request.
   */
  public boolean isGeogRequest() {
    return name.equals(AWIRequest.REQUEST_GEOG);
  }

  /**
   * Retreive the pending object of this request.
   */
  public AWIResponseListener getListener() {
    return listener;
  }

  /**
   * Retrieve the server information message.
   * <p>Input information message from serveur are stored as a String.
   * @return String the server information message.
   */
  public String getInfoServer() {
    return infoServer;
  }

  /**
   * Get the request name.
   * @return String the request name.
   */
  public String getName() {
    return name;
  }

  /**
   * Get eventual server error string.
   * @return String the specific server error string.
   */
  public String getErrorString() {
    return errorString;
  }

  /**
   * Get request return type.
   * @return the request return type.
   */
  public byte getReturnType() {
    return returnType;
  }


 }
