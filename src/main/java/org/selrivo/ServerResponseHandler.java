/*
 * Maps each request type to one of five ApiRequest parsers (parseData, parseList, parseItem,
 * parseStatus, parseMessage) and turns the reply into one sendResult call: 0 with the parsed text,
 * 2 with an empty string when the parser returns "-1", and 1 with an empty string when the HTTP
 * call fails. Building a handler registers it in ApiRequest.pendingReplies under its request.
 * requestType is read in onSuccess, not when the handler is built, so its value at reply time
 * decides the parser. Within this class, the only shared field written is appGlobal.sendingIndex,
 * for types 45, 46, 53 and 56, and type 129 may also start an upload.
 */
package org.selrivo;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Parses the server's reply for the request type of the owning {@link ApiRequest}
 * and reports the outcome back to it.
 */
class ServerResponseHandler
  extends AsyncHttpResponseHandler
{
  /**
   * The request this handler answers for; its requestType picks the parser and its sendResult
   * receives every outcome, on success and failure alike.
   */
  final ApiRequest host;
  
  ServerResponseHandler(ApiRequest paramApiRequest)
  {
    this.host = paramApiRequest;
    // host is assigned before the handler is stored, so code that finds this handler in
    // pendingReplies sees host already set.
    ApiRequest.pendingReplies.put(paramApiRequest, this);
  }
  
  /**
   * This override picks a parser by host.requestType and reports through sendResult. A parsed
   * value of "-1" becomes code 2 with an empty string. Any other value is passed on as code 0. The
   * exception is the group at type 139, which sends "-1" as code 0. A type with no case sends no
   * result from here. super.onSuccess runs only after the switch, so for every type it comes after any
   * sendResult call.
   */
  @Override
  public void onSuccess(String paramString)
  {
    // Only the exact value 1 turns logging on; the raw reply is written at warning level under the
    // tag "result" before any parsing, so it shows even when parsing later yields "-1".
    if (ApiRequest.debugMode == 1) {
      Log.w("result", paramString);
    }
    // Holds the parser output; it is declared as Object and cast back to String at each use, and
    // every case that reads it assigns it first.
    Object localObject;
    // Example: type 2 with a reply that parseList turns into "-1" gives sendResult(2, ""); type 7
    // whose parseData yields "abc" gives sendResult(0, "abc"). Each branch ends in break, so one
    // parser runs per reply and control then falls to super.onSuccess.
    switch (this.host.requestType)
    {
    // parseData group: a parsed "-1" is the only value treated as an error; any other text,
    // including an empty string, goes out unchanged as code 0.
    case 1: 
    case 158: 
    case 160: 
    case 161: 
    case 164: 
    case 165: 
    case 166: 
      localObject = this.host.parseData(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    // Type 2 reads the reply with parseList; whatever that returns, other than "-1", is passed on
    // as is, so the text format is set by parseList, not here.
    case 2: 
      localObject = this.host.parseList(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    // Type 3 takes the same parseList path as type 2 on its own label, so a change to one of these
    // cases does not reach the other.
    case 3: 
      localObject = this.host.parseList(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    // A new type added to this label list gets parseData and the "-1" to code 2 mapping with no
    // other change in this class.
    case 4: 
    case 5: 
    case 10: 
    case 12: 
    case 147: 
    case 170: 
    case 264: 
    case 265: 
    case 272: 
    case 274: 
    case 275: 
      localObject = this.host.parseData(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    // Type 6 is read with parseItem; a reply it turns into "-1" is reported as code 2, and the
    // parsed text otherwise.
    case 6: 
      localObject = this.host.parseItem(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 7: 
      localObject = this.host.parseData(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 8: 
      localObject = this.host.parseData(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    // Largest parseData group. Example: type 9 whose parseData yields "-1" sends sendResult(2,
    // ""), never the "-1" itself.
    case 9: 
    case 23: 
    case 24: 
    case 25: 
    case 27: 
    case 29: 
    case 30: 
    case 31: 
    case 32: 
    case 39: 
    case 40: 
    case 41: 
    case 43: 
    case 44: 
    case 51: 
    case 67: 
    case 68: 
    case 70: 
    case 71: 
    case 74: 
    case 75: 
    case 81: 
    case 83: 
    case 84: 
    case 91: 
    case 95: 
    case 99: 
    case 100: 
    case 102: 
    case 103: 
    case 110: 
    case 112: 
    case 123: 
    case 132: 
    case 234: 
    case 235: 
    case 236: 
    case 238: 
    case 240: 
    case 247: 
      localObject = this.host.parseData(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    // Type 13 reads with parseList; if that returned an empty string it would not equal "-1" and
    // so would still be reported as code 0.
    case 13: 
      localObject = this.host.parseList(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    // The parseItem types (6, 14, 92, 104, 108, 113 and 114) each sit on their own label with
    // identical handling.
    case 14: 
      localObject = this.host.parseItem(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    // parseList for types 15, 19, 150, 276 and 277; list replies that parse to "-1" report code 2
    // just like the single-value types.
    case 15: 
    case 19: 
    case 150: 
    case 276: 
    case 277: 
      localObject = this.host.parseList(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 17: 
      localObject = this.host.parseData(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 18: 
    case 20: 
      localObject = this.host.parseList(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 21: 
      localObject = this.host.parseData(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 22: 
      localObject = this.host.parseData(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 26: 
      localObject = this.host.parseList(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    // parseStatus group: same two-way mapping as the parseData groups, but the text passed on is
    // parseStatus output.
    case 28: 
    case 33: 
    case 34: 
    case 35: 
    case 38: 
    case 42: 
    case 49: 
    case 66: 
    case 72: 
    case 73: 
    case 135: 
    case 136: 
    case 137: 
    case 141: 
    case 145: 
    case 146: 
    case 149: 
    case 152: 
    case 153: 
    case 202: 
    case 203: 
    case 210: 
    case 211: 
    case 212: 
    case 215: 
    case 216: 
    case 218: 
    case 226: 
    case 228: 
    case 232: 
    case 237: 
    case 239: 
    case 241: 
    case 242: 
    case 243: 
    case 244: 
    case 253: 
    case 254: 
    case 255: 
    case 267: 
    case 268: 
    case 269: 
    case 270: 
    case 271: 
    case 273: 
    case 278: 
    case 281: 
    case 286: 
    case 292: 
    case 293: 
      localObject = this.host.parseStatus(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 36: 
      localObject = this.host.parseList(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 37: 
      localObject = this.host.parseStatus(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 45: 
      localObject = this.host.parseData(paramString);
      // sendingIndex is copied before the "-1" check, so it is updated whether this reply
      // counts as success or failure.
      ApiRequest.appGlobal.sendingIndex = this.host.listPosition;
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    // Same steps as type 45: sendingIndex is assigned after parsing and before sendResult, so the
    // index already holds listPosition when sendResult runs.
    case 46: 
    case 53: 
    case 56: 
      localObject = this.host.parseData(paramString);
      ApiRequest.appGlobal.sendingIndex = this.host.listPosition;
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    // Types 50, 54 and 55 use parseStatus but, unlike 45, 46, 53 and 56, leave sendingIndex
    // untouched.
    case 50: 
    case 54: 
    case 55: 
      localObject = this.host.parseStatus(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 60: 
      localObject = this.host.parseData(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 61: 
    case 98: 
    case 115: 
      localObject = this.host.parseData(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 76: 
    case 94: 
      localObject = this.host.parseData(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    // Types 77, 87, 88, 200, 201, 262 and 263 share parseStatus; example: a reply parsing to "2"
    // is sent as sendResult(0, "2").
    case 77: 
    case 87: 
    case 88: 
    case 200: 
    case 201: 
    case 262: 
    case 263: 
      localObject = this.host.parseStatus(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 78: 
      localObject = this.host.parseData(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 79: 
      localObject = this.host.parseData(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    // parseList group for 80, 138, 222, 233, 258 and 282; the same parser serves single labels
    // such as 90, 121 and 128 further down.
    case 80: 
    case 138: 
    case 222: 
    case 233: 
    case 258: 
    case 282: 
      localObject = this.host.parseList(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 82: 
      localObject = this.host.parseData(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    // Type 85, like 89, 96, 97, 120, 125 and 126, runs parseStatus on its own label with the
    // standard mapping.
    case 85: 
      localObject = this.host.parseStatus(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 86: 
      localObject = this.host.parseData(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 89: 
      localObject = this.host.parseStatus(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 90: 
      localObject = this.host.parseList(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 92: 
      localObject = this.host.parseItem(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 96: 
      localObject = this.host.parseStatus(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 97: 
      localObject = this.host.parseStatus(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    // Types 101, 105, 106, 107, 116, 117 and 118 each sit on their own parseData label and behave
    // alike: "-1" becomes code 2, any other text code 0.
    case 101: 
      localObject = this.host.parseData(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 104: 
      localObject = this.host.parseItem(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 105: 
      localObject = this.host.parseData(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 106: 
      localObject = this.host.parseData(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 107: 
      localObject = this.host.parseData(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 108: 
      localObject = this.host.parseItem(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 113: 
      localObject = this.host.parseItem(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 114: 
      localObject = this.host.parseItem(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 116: 
      localObject = this.host.parseData(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 117: 
      localObject = this.host.parseData(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 118: 
      localObject = this.host.parseData(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 120: 
      localObject = this.host.parseStatus(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 121: 
      localObject = this.host.parseList(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    // Types 124 and 159 share one label pair with parseStatus; 125 and 126 below use the same
    // parser on their own labels.
    case 124: 
    case 159: 
      localObject = this.host.parseStatus(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 125: 
      localObject = this.host.parseStatus(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 126: 
      localObject = this.host.parseStatus(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 128: 
      localObject = this.host.parseList(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    // For type 129 a parsed "-1" sends code 2 and breaks before the photo check, so no upload
    // starts on that path.
    case 129: 
      localObject = this.host.parseData(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      // A member card photo was picked: upload it, named after the member's id
      if (!ApiRequest.appGlobal.memberCardPhotoPath.equals("")) {
        // The upload name depends only on member.getMemberIdx(). For example, id 42 gives "42.jpg", so
        // every upload for the same member uses the same name. An empty memberCardPhotoPath skips
        // the upload but still reports success.
        this.host.uploadFile(ApiRequest.memberUrl + "UploadMemberCardPhoto", ApiRequest.appGlobal.memberCardPhotoPath, ApiRequest.appGlobal.member.getMemberIdx() + ".jpg");
      }
      // The outcome of uploadFile is not checked here; code 0 with the parsed text is sent right
      // after that call returns.
      this.host.sendResult(0, (String)localObject);
      break;
    case 131: 
      localObject = this.host.parseData(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    // For this group both branches make the same call, so code 2 is never sent for these types; a
    // caller must compare the text to "-1" itself to see that case.
    case 139: 
    case 140: 
    case 142: 
    case 143: 
    case 144: 
    case 148: 
    case 151: 
    case 154: 
    case 167: 
    case 204: 
    case 205: 
    case 206: 
    case 207: 
    case 208: 
    case 209: 
    case 213: 
    case 217: 
    case 223: 
    case 224: 
    case 225: 
    case 227: 
    case 231: 
    case 246: 
    case 250: 
    case 251: 
    case 256: 
    case 257: 
    case 259: 
    case 260: 
    case 261: 
    case 279: 
    case 280: 
    case 283: 
    case 284: 
    case 285: 
    case 287: 
    case 288: 
    case 289: 
    case 290: 
    case 291: 
      // These requests pass "-1" through as a normal result
      localObject = this.host.parseData(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(0, (String)localObject);
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    // Types 214, 219, 248 and 249 each run parseList on their own label with the usual "-1" to
    // code 2 rule.
    case 214: 
      localObject = this.host.parseList(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 219: 
      localObject = this.host.parseList(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    // Types 220 and 221 run parseData with the standard mapping, unlike the 139 group above that
    // passes "-1" on as code 0.
    case 220: 
      localObject = this.host.parseData(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 221: 
      localObject = this.host.parseData(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 248: 
      localObject = this.host.parseList(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    case 249: 
      localObject = this.host.parseList(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    // Type 266 is the only type read with parseMessage; its output follows the usual "-1" rule.
    case 266: 
      localObject = this.host.parseMessage(paramString);
      if (((String)localObject).equals("-1"))
      {
        this.host.sendResult(2, "");
        break;
      }
      this.host.sendResult(0, (String)localObject);
      break;
    // Types with no label, such as 11, 16, 57, 59, 127 and 130, skip parsing and send no result
    // from this handler; only the debug log and super.onSuccess run for them.
    default: 
      break;
    }
    // Runs after sendResult for every parsed type, so any base-class work on success happens after
    // the request has already been given its result.
    super.onSuccess(paramString);
  }
  
  /**
   * A failure reports code 1 with an empty string for every request type, and only after super.onFailure
   * has run. No parser is called and debugMode is not checked, so nothing is logged for it.
   */
  @Override
  public void onFailure(Throwable paramThrowable)
  {
    super.onFailure(paramThrowable);
    // Unlike onSuccess, the base class runs before the result here, and unlike
    // FallbackResponseHandler there is no type 129 exception and sendingIndex is left untouched.
    this.host.sendResult(1, "");
  }
}
