package com.star.carcard;

import android.os.Handler;
import android.os.Message;

/**
 * Only type 64 is recognised; other types are ignored. "content" must be non-null for type 64.
 */
class ResultMessageHandler extends Handler
{
	final mainActivity activity;

	ResultMessageHandler(mainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		int resultType = msg.getData().getInt("type");
		String resultContent = msg.getData().getString("content");
		
		switch (resultType)
		{
			case 64:
				if (resultContent.equals("ok"))
				{
				}
				else
				{
				}
				break;
		}
	}
}
