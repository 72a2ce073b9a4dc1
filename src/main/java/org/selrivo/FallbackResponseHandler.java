package org.selrivo;

import com.b.a.a.e;

class FallbackResponseHandler
  extends e
{
  final ApiRequest host;
  
  FallbackResponseHandler(ApiRequest paramApiRequest)
  {
    this.host = paramApiRequest;
  }
  
  /**
   * Type 129 is ignored entirely. Types 57 and 59 report "-1" as code 2. Type 127 passes any
   * parsed text. All others send code 0 with an empty string.
   */
  @Override
  public void a(String paramString)
  {
    super.a(paramString);
    if (this.host.requestType != 129)
    {
      ApiRequest.appState.lastRequestState = this.host.requestState;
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
      if (this.host.requestType != 127) {
        this.host.sendResult(0, "");
      } else {
        paramString = this.host.parseData(paramString);
        this.host.sendResult(0, paramString);
      }
    }
  }
  
  /**
   * Failures also skip type 129 and otherwise report code 1.
   */
  @Override
  public void a(Throwable paramThrowable)
  {
    super.a(paramThrowable);
    if (this.host.requestType != 129)
    {
      ApiRequest.appState.lastRequestState = this.host.requestState;
      this.host.sendResult(1, "");
    }
  }
}
