/*
 * Builds an email share chooser from static state: callers add recipients, set the subject and
 * body, then call show, which sends an ACTION_SEND intent through CarFabricBox2D.sCurrentActivity.
 * Recipients are cleared after each show, while the subject and body carry over to the next one.
 */
package com.midera.motorworldcarfactory;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.Html;
import android.widget.Toast;

public class EmailSender
{
	private static String 	sSubject	=	"";
	private static String 	sMessage	= 	"";
	private static boolean	bIsHtml		=	false;
	
	private static String[] recipients = new String[0];

	public static void addRecipient(String aRecipient)
	{
		// Grows the array by one copy per call; for example, two recipients become a three-element
		// array with the new one last.
		String[] temp = new String[recipients.length + 1];
		System.arraycopy(recipients, 0, temp, 0, recipients.length);
		temp[temp.length - 1] = aRecipient;
		recipients = temp;
	}
	
	public static boolean canSendMail()
	{
		// Reports the cached connectivity flag, which stays false until the connectivity receiver
		// has run.
		return InternetConnection.isInternetConnection();
	}
	
	public static void setMessageBody(String aMessage, boolean aIsHtml)
	{
		sMessage	=	aMessage;
		bIsHtml 	= 	aIsHtml;
	}
	
	public static void setSubject(String aSubject)
	{
		sSubject	= aSubject;
	}
	
	public static void show()
	{
		final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		if(bIsHtml)
		{
			intent.setType("text/html");
			intent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(sMessage));
		}
		else
		{
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_TEXT, sMessage);
		}
		
		// TODO : Check whether recipients are valid
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
		recipients = new String[0];
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, sSubject);
		
		try
		{
			CarFabricBox2D.sCurrentActivity.startActivity(Intent.createChooser(intent, "Choose an Email client :"));
		}
		catch (ActivityNotFoundException ex)
		{
			// The toast is posted to the UI thread because show may be called from another thread.
			CarFabricBox2D.sCurrentActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(CarFabricBox2D.sCurrentActivity, "There are no email apps installed.",Toast.LENGTH_LONG).show();
				}
			});
		}
	}	

}
