/*
 * Static helpers that the game calls for app version data, file handling, date and time
 * conversion, URLs, dialogs and device details, reaching the running activity through
 * CarFabricBox2D.sCurrentActivity. The constructor fills the static version fields, and the
 * version accessors return whatever it stored, so before any instance exists they return 0 and
 * empty strings. Most methods catch every exception, log it and return a default such as 0, an
 * empty string, an empty array or false instead of throwing. The startup flag and the cached
 * advertising ID are static state shared across all calls.
 */
package com.midera.motorworldcarfactory;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONObject;

public class PlatformInterface
{
	public PlatformInterface()
	{
		try
        {
        	appVersionS = CarFabricBox2D.sCurrentActivity.getPackageManager().getPackageInfo(CarFabricBox2D.sCurrentActivity.getPackageName(), 0).versionName;
        	// Keeps the first dot and drops the rest so the name parses as a float, e.g. "1.2.3"
        	// becomes "1,2.3", then "1,23", then "1.23", giving 1.23f.
        	appVersionS = appVersionS.replaceFirst("[.]", ",");
        	appVersionS = appVersionS.replaceAll("[.]", "");
        	appVersionS = appVersionS.replaceFirst(",", ".");
        	appVersion = Float.parseFloat(appVersionS);
    		Log.d(LOG_TAG, "Version = " + appVersionS);
        }
        catch(Exception e)
        {
       	 // A null or non-numeric version name falls back to 1.0, while appVersionS keeps whatever
       	 // it held when the exception was thrown.
       	 appVersion = DEFAULT_APP_VERSION;
            e.printStackTrace();
        }
		
		// Uses its own try so that a failure while parsing the version name does not stop the
		// version code from being read.
		try
        {
			appVersionCode = CarFabricBox2D.sCurrentActivity.getPackageManager().getPackageInfo(CarFabricBox2D.sCurrentActivity.getPackageName(), 0).versionCode;
			appVersionCodeS = "" + appVersionCode;
        }
        catch(Exception e)
        {
       	 	e.printStackTrace();
        }
	}
	  
	/**
	 * Stores every value as its toString() text; a null value throws inside the per-key try, so
	 * only that key is skipped and the loop carries on.
	 */
	public static JSONObject BundleToJSONObject(Bundle inBundle) 
	{
		JSONObject vJSONObject = new JSONObject();
		
		if(inBundle != null)
		{
			Set<String> vKeys = inBundle.keySet();
			
			for (String vKey: vKeys)
			{
				try 
				{
					vJSONObject.put(vKey, inBundle.get(vKey).toString());
				}
				catch(Exception e)
				{
					Log.e(LOG_TAG, "Error. PlatformInterface.BundleToJSONObject. " + e.toString());
				}
			}
		}
		
		return vJSONObject;
	}
	
	/**
	 * Every value becomes a string entry; because the try wraps the whole loop, one failure drops
	 * that key and all keys after it, while keys already copied stay in the bundle.
	 */
	public static Bundle JSONObjectToBundle(JSONObject inJSONObject)
	{
		Bundle vBundle = new Bundle();
		
		if(inJSONObject != null)
		{
			try
			{
				Iterator<?> vKeys = inJSONObject.keys();
				
				while(vKeys.hasNext())
				{ 
			        String vKey = (String)vKeys.next();
			        vBundle.putString(vKey,inJSONObject.get(vKey).toString());
				}
			}
			catch(Exception e)
			{
				Log.e(LOG_TAG, "Error. PlatformInterface.JSONObjectToBundle. " + e.toString());
			}
		}
		
		return vBundle;
	}
	
	public static float appVersion()
	{
		return appVersion;
	}
	 
	/**
	 * The int version code is widened to float on return.
	 */
	public static float appVersionCode()
	{
		return appVersionCode;
	}
	 
	public static String appVersionCodeString()
	{
		return appVersionCodeS;
	}
	  
	public static String appVersionString()
	{
		return appVersionS;
	}
	
	/**
	 * Parses the plist first, so a file that cannot be read is never deleted, then rewrites it as
	 * XML at the same path; a root that is not a dictionary fails the cast and is retried as an
	 * array, and false is returned if both attempts fail.
	 */
	public static boolean binToXmlFile(final String inFilePath)
	{
		try
		{
			File vBinPlistFile = new File(inFilePath);
    		
			NSDictionary vNsDictionary = (NSDictionary)PropertyListParser.parse(vBinPlistFile);
			
    		if (vBinPlistFile.exists())
    		{
    			vBinPlistFile.delete();
    		}
    		
    		PropertyListParser.saveAsXML(vNsDictionary, new File(inFilePath));
    		
    		return true;
		}
		catch(Exception e)
		{
			Log.e(LOG_TAG, "PlatformInterface.binToXmlFile. Error for " + inFilePath + ". " + e.getMessage());
			
    		try
    		{
    			File vBinPlistFile = new File(inFilePath);
        		
    			NSArray vNsArray = (NSArray)PropertyListParser.parse(vBinPlistFile);
    			
        		if (vBinPlistFile.exists())
        		{
        			vBinPlistFile.delete();
        		}
        		
        		PropertyListParser.saveAsXML(vNsArray, new File(inFilePath));
        		
        		return true;
    		}
    		catch(Exception e2)
    		{
    			Log.e(LOG_TAG, "PlatformInterface.binToXmlFile. Error for " + inFilePath + ". " + e2.getMessage());
    			
    			return false;
    		}
		}
	}
	 
	/**
	 * Does nothing when the source is missing; otherwise copies in 1024-byte chunks and forces the
	 * data to disk before the streams close.
	 */
	public static void copyFile(final String inSrc, final String inDst)
	{
		try
		{
			File vFile = new File(inSrc);
			
			if(vFile.exists())
			{
				try (InputStream vIn = new FileInputStream(inSrc); FileOutputStream vOut = new FileOutputStream(inDst))
				{
					byte[] vBuf = new byte[1024];
		        
					int vLen;
		        
					// read returns -1 at end of stream, and the > 0 test ends the loop on that
					// value.
					while((vLen = vIn.read(vBuf)) > 0)
					{
						vOut.write(vBuf, 0, vLen);
					}
				
					FileChannel vOutChannel = vOut.getChannel();
				
					vOutChannel.force(true);
					vOut.getFD().sync();
					vOutChannel.close();
				
					vOut.flush();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	  
	/**
	 * Returns seconds since the epoch, or 0 if parsing fails, adding the formatter's raw offset
	 * and subtracting the device's raw offset; raw offsets leave out daylight saving.
	 */
	public static double dateFromString(final String inDateStr, final String inFormat)
	{
		double vTime = 0;
		
		try
		{
			SimpleDateFormat vDateFormat = new SimpleDateFormat(inFormat, Locale.getDefault());
			Date vDate = vDateFormat.parse(inDateStr);
			vTime = ((double)vDate.getTime() - (double)(TimeZone.getDefault().getRawOffset()) + (double)(vDateFormat.getTimeZone().getRawOffset())) / 1000.0;
		}
		catch(Exception e)
		{
			Log.e(LOG_TAG, "PlatformInterface.dateFromString. Error: " + e.toString());
		}
		
		return vTime;
	}
	
	/**
	 * inTime is in seconds; it is scaled to whole milliseconds, e.g. 1.5 becomes 1500, and an
	 * empty string comes back if the format is invalid.
	 */
	public static String formatTime(final String inFormat, final double inTime)
	{
		String vTime = "";
		
		try
		{
			SimpleDateFormat vDateFormat = new SimpleDateFormat(inFormat, Locale.getDefault());
			vTime = vDateFormat.format(new Date((long)(inTime * 1000)));
		}
		catch(Exception e)
		{
			Log.e(LOG_TAG, "PlatformInterface.formatTime. Error: " + e.toString());
		}
		
		return vTime;
	}
	 
	/**
	 * An empty string means the ID has not been fetched yet; only a successful lookup is cached,
	 * so after a null result the next call tries again. The Play services lookup blocks and must
	 * not run on the main thread.
	 */
	public static String getAdvertisingID()
	{
		if (advertisingID == "")
		{
			AdvertisingIdClient.Info adInfo = null;
			try 
			{
				adInfo = AdvertisingIdClient.getAdvertisingIdInfo(CarFabricBox2D.sCurrentActivity.getApplicationContext());
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			if (adInfo == null)
			{
				return null;
			}
			advertisingID = adInfo.getId();
		}
		return advertisingID;
		
	}
 
	/**
	 * Wall-clock milliseconds are divided by 1000, so the fraction keeps millisecond precision.
	 */
	public static double getCurrentTime()
	{
		double vTime = 0;
		
		try
		{
			vTime = Calendar.getInstance().getTime().getTime();
			vTime /= 1000.0;
		}
		catch(Exception e)
		{
			Log.e(LOG_TAG, "PlatformInterface.getCurrentTime. Error: " + e.toString());
		}
		
		return vTime;
	}
	
	/**
	 * The extension is matched as a plain name suffix, and only regular files are kept, so a
	 * folder named "x.png" passes the filter but is dropped; a missing directory yields an empty
	 * array.
	 */
	public static String[] getDirectoryContent(final String inPath, final String inFileExtension)
	{
		String[] vVoid = new String[0];
		
		try
		{
			File vDir = new File(inPath);
		  
			if (vDir.exists())
			{
				File[] vFiles = vDir.listFiles(new FilenameFilter()
				{
				    public boolean accept(File directory, String fileName)
				    {
				        return fileName.endsWith(inFileExtension);
				    }
				});
			
				// Sized for every match, then trimmed to the count of regular files.
				String[] vFileNames = new String[vFiles.length];
				int vNbFile = 0;
			
				for (File vFile: vFiles)
				{
					if(vFile.isFile())
					{
						vFileNames[vNbFile] = vFile.getName();
						++vNbFile;
					}
				}
			
				return Arrays.copyOf(vFileNames, vNbFile);
			}
			else
			{
				Log.e(LOG_TAG, "Directory doesn't exist: " + inPath);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return vVoid;
	}
	
	/**
	 * Joins every entry name, folders included, with the separator between them, e.g. "a" and "b"
	 * with "," give "a,b"; a path that cannot be listed makes list() return null, the loop then
	 * throws, and "" is returned.
	 */
	public static String getDirectoryFilesString(final String inPath, final String inSeparator)
	{
		String vResult = "";
		
		try
		{
			String[] vFiles = new File(inPath).list();
			
			for(int i = 0; i < vFiles.length; i++)
			{
				if(i == 0)
				{
					vResult += vFiles[i];
					
				}
				else
				{
					vResult += inSeparator + vFiles[i];
				}
			}
		}
		catch(Exception e)
		{
			Log.e(LOG_TAG, "PlatformInterface.getDirectoryFilesString. Error: " + e.toString());
		}
		
		return vResult;
	}
	
	/**
	 * Each line is given a trailing "\n", so a last line without one gains it and "\r\n" endings
	 * become "\n"; any read error returns "".
	 */
	public static String getFileContent(final String inPath)
	{
		String vResult = "";
		
		try
		{
			File vFile = new File(inPath);
			
			try (FileInputStream vInputStream = new FileInputStream(vFile))
			{
				BufferedReader vBufferedReader = new BufferedReader(new InputStreamReader(vInputStream));
				StringBuilder vStringBuilder = new StringBuilder();
			
				String vLine;
			
				while((vLine = vBufferedReader.readLine()) != null)
				{
					vStringBuilder.append(vLine).append("\n");
				}
			
				vResult = vStringBuilder.toString();
			}
		}
		catch(Exception e)
		{
			Log.e(LOG_TAG, "PlatformInterface.getFileContent. Error: " + e.toString());
		}
		
		return vResult;
	}
	  
	public static double getSystemUptime()
	{
		// elapsedRealtime counts milliseconds since boot, including deep sleep, converted here to
		// seconds.
		return 0.001 * SystemClock.elapsedRealtime();
	}
	
	public static boolean hasWindowFocus() 
	{
	    return CarFabricBox2D.sCurrentActivity.hasWindowFocus();
	}
 
	public static void hideSplash()
	{
		CarFabricBox2D.sCurrentActivity.hideSplash();
	}
	 
	public static boolean isConnectedToNet()
	{
		return InternetConnection.isInternetConnection();
	}
	
	/**
	 * False until setIsStartUpComplete(true) is called.
	 */
	public static boolean isStartUpComplete()
	{
		return mStartUpComplete;
	}
	  
	/**
	 * The boolean from renameTo is ignored, so a failed move is silent.
	 */
	public static void moveFile(final String inOldPath, final String inNewPath)
	{
		try
		{
			File vFile = new File(inOldPath);
			
			if(vFile.exists())
			{
				File vDestFile = new File(inNewPath);
				
				vFile.renameTo(vDestFile);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void openUrl(final String inUrl)
	{
		String vUrl = inUrl;
		
		if(!vUrl.contains("://"))
		{
			vUrl = "http://" + vUrl;
		}
		
		try
		{
			Intent vIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(vUrl));
			CarFabricBox2D.sCurrentActivity.startActivity(vIntent);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The callback value is passed on unchanged with the image picker intent.
	 */
	public static void pickImageFromLocalStorage(long callback)
	{
		Log.v("pickImageFromLocalStorage", "java method pickImageFromLocalStorage start with callback "+ callback);

		Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
		photoPickerIntent.setType("image/*");
		
		CarFabricBox2D.sCurrentActivity.startIntentWithCppCallBack(photoPickerIntent, callback);
	}	
	
	public static void setIsStartUpComplete(boolean inValue)
	{
		Log.v("PlatformInterface", "isStartUpComplete = " + inValue);

		mStartUpComplete = inValue;
	}
	
	/**
	 * The single button has no listener, so pressing it just dismisses the dialog; the method
	 * returns true whenever no exception is thrown.
	 */
	public static boolean showAlert(final String inTitle, final String inMessage, final String inButtonTitle)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(CarFabricBox2D.sCurrentActivity);
		
		builder.setMessage(inMessage).setTitle(inTitle).setPositiveButton(inButtonTitle, null);
		
		AlertDialog dialog = builder.create();
		dialog.show();
		
		return true;
	}
	  
 	public static String systemVersion()
	 {
		 // Returns "" instead of null so callers always receive a string.
		 String systemVersion = Build.VERSION.RELEASE;
		 Log.d(LOG_TAG, "systemVersion = " + systemVersion);
		 if (systemVersion == null)
		 {
			 return "";
		 }
		 return systemVersion;
	 }
	
	/**
	 * Starts the activity only if at least one activity resolves the intent, and returns false
	 * otherwise or on any exception; unlike openUrl it adds no scheme.
	 */
	public static boolean tryOpenUrl(final String inUrl)
	{
		try
		{
			PackageManager vPackageManager = CarFabricBox2D.sCurrentActivity.getPackageManager();
			Intent vIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(inUrl));
			
	        @SuppressWarnings("deprecation")
			Boolean vIsIntentSafe = vPackageManager.queryIntentActivities(
	        	vIntent, 
	        	PackageManager.MATCH_DEFAULT_ONLY ).size() > 0;
	        
	        if (vIsIntentSafe)
	        {
	        	CarFabricBox2D.sCurrentActivity.startActivity(vIntent);
	        	
	            return true;
	        }
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
    	return false;
	}
	
	public static double weekday()
	{
		double vResult = 1;
		
		try
		{
			Calendar vCalendar = Calendar.getInstance();
			
			// Calendar numbers the days 1 for Sunday through 7 for Saturday; 1 is also the
			// fallback on error.
			vResult = vCalendar.get(Calendar.DAY_OF_WEEK);
		}
		catch(Exception e)
		{
			Log.e(LOG_TAG, "PlatformInterface.weekday. Error: " + e.toString());
		}
		
		return vResult;
	}
	
	/**
	 * The four version fields are written only by the constructor.
	 */
	private static int appVersionCode = 0;	
	private static String appVersionCodeS = "";
	private static float appVersion = 0.0f;
	private static String appVersionS = "";
	private static final float DEFAULT_APP_VERSION = 1.0f;
	private static boolean mStartUpComplete = false;
	private static final String LOG_TAG = "PlatformInterface";	
	/**
	 * "" marks that no ID has been fetched yet; see getAdvertisingID.
	 */
	private static String advertisingID = "";
}
