/*
 * Turns a finished HTTP call into a result code for its ApiRequest. Both callbacks let the library
 * base class run first and, unless the request type is 129, copy listPosition into
 * appGlobal.sendingIndex before calling sendResult.
 */
package org.selrivo;

import com.loopj.android.http.AsyncHttpResponseHandler;

class FallbackResponseHandler
  extends AsyncHttpResponseHandler
{
  final ApiRequest host;
  
  FallbackResponseHandler(ApiRequest paramApiRequest)
  {
    this.host = paramApiRequest;
    ApiRequest.pendingReplies.put(paramApiRequest, this);
  }
  
  @Override
  public void onSuccess(String paramString)
  {
    super.onSuccess(paramString);
    if (this.host.requestType != 129)
    {
      ApiRequest.appGlobal.sendingIndex = this.host.listPosition;
      if ((this.host.requestType == 57) || (this.host.requestType == 59))
      {
        paramString = this.host.parseData(paramString);
        if (paramString.equals("-1"))
        {
          this.host.sendResult(2, "");
          return;
        }
        this.host.sendResult(0, paramString);
        return;
      }
      // Type 127 sends its parsed text as code 0 even when it is "-1"; every other type sends 0
      // with an empty string and ignores the reply body.
      if (this.host.requestType != 127) {
        this.host.sendResult(0, "");
      } else {
        paramString = this.host.parseData(paramString);
        this.host.sendResult(0, paramString);
      }
    }
  }
  
  @Override
  public void onFailure(Throwable paramThrowable)
  {
    super.onFailure(paramThrowable);
    if (this.host.requestType != 129)
    {
      ApiRequest.appGlobal.sendingIndex = this.host.listPosition;
      this.host.sendResult(1, "");
    }
  }
}
