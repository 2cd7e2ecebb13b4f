/*
 * Builds an HTML page from parsed feed entries for display in a WebView. The first entry becomes a
 * featured block with its high-quality thumbnail, title and view count. Each later entry becomes a
 * linked row under a Suggested videos header, showing its small thumbnail, title, channel and
 * views. All feed text passes through TextUtils.htmlEncode before it is inserted.
 */
package com.syterel.com.android.migym.youtube;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Data.Info.YoutubeFeed;
import com.syterel.com.android.migym.Utility.ScreenDisplayMetrics;
import com.syterel.com.android.migym.Utility.StringManip;

import java.util.Vector;

public class YoutubeFetchTable {
	
	/**
	 * Overwritten at the start of each getYoutubeData call and returned as built so far, even
	 * after an exception.
	 */
	private String html=null;	
	private StringManip stringManip;	
	
	public YoutubeFetchTable() {
		stringManip=new StringManip();
	}
	
	public String getYoutubeData(Context context,YoutubeFeedData youtubeFeedData, boolean isStories) {
		
	    
	   		Vector<YoutubeFeed> objectHolder = youtubeFeedData.getObjectHolder();

		    String delimiter="-";
		   
		    html = "<html  xmlns=\"http://www.w3.org/1999/xhtml\"><head>";
		    html = html + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />";
		    
		    html=html+"</head>";
		    
		    html=html+"<body style=\"margin:0px;\">";
		    
		    try{
		    	
		    	// An empty list throws here, and the catch then returns only the opening head and
		    	// body markup, with no table.
		    	YoutubeFeed youtubeFeed = objectHolder.elementAt(0);
		    			    
			    // Titles are shown exactly as StringManip.splitWith returns them for the -
			    // delimiter.
			    String title = stringManip.splitWith(youtubeFeed.getTitle(),delimiter);

			    if(delimiter.equals(")")&& title.length()>25){		    	
			    	title = title.substring(0,24);
			    	title = title+"...";	
			    }
			    

			    
			    String viewCount = youtubeFeed.getViewCounts();
			    String thumbURLLarge=youtubeFeed.getThumbnailHq();
			    
			    
			    // The table width is the screen width less 10, converted to dp, and the thumbnail
			    // keeps a 3:2 ratio. For example, a converted width of 360 gives a height of 720/3
			    // = 240, with integer division dropping any remainder.
			    int screenWidthPadding = ScreenDisplayMetrics.getScreenWidth()-10;
			    int width=(int)Utilities.convertPixelsToDp(screenWidthPadding,context);
			    int height = (width*2)/3;
			    
			    
			    html=html+"<table width=\""+width+"\" border=\"0\" bgcolor=\"#E2E2DE\"><tr>"; 
			    
			    html=html+" <td align=\"center\" colspan=\"2\">"+"<a href=\""+TextUtils.htmlEncode(youtubeFeed.getVideoUrl())+"\">";
			    
			    html=html+"<img src=\""+TextUtils.htmlEncode(thumbURLLarge)+"\""+"height=\""+height+"\""+" width=\""+width+"\""+"/>";
			    
			    html = html+ "</a>"+ "</td></tr>";
			    
			    html = html + "<tr><td colspan=\"2\" style=\"font-family:Arial, Helvetica, sans-serif;font-size:15px;font-weight:bold;color:#5D5D5D;\">"+TextUtils.htmlEncode(title)+"</td></tr>";
			    
			    
			    
			    html= html + "<tr><td colspan=\"2\" align=\"right\""+" style=\"font-family:Arial, Helvetica, sans-serif;font-size:14px;font-weight:bold;\">"+TextUtils.htmlEncode(viewCount)+" Views "+" </td></tr>";
					
			    
			    html = html +"<tr bgcolor=\"#5D5D5D\"><td colspan=\"2\" align=\"left\" ";		
				html = html +"style=\"color:#FFFFFF;font-weight:bold;font-size:15px;padding-left:3px;font-family:Arial, Helvetica, sans-serif;\">Suggested videos</td></tr>";
								

			    // Starts at 1 because entry 0 is the featured video; a one-entry list shows the
			    // header with no rows.
			    for(int i=1;i<objectHolder.size();i++){
			    	
			    	YoutubeFeed suggestedFeed = objectHolder.elementAt(i);
			    	
				    
				    String suggestedTitle = stringManip.splitWith(suggestedFeed.getTitle(),delimiter);
				   
				    String suggestedViewCount = suggestedFeed.getViewCounts();
				    String suggestedThumbURL=suggestedFeed.getThumbnailSq();		    


				    
				    // Underscores in suggested titles become spaces, while the featured title is
				    // left unchanged.
				    if(suggestedTitle.contains("_")){
				    	suggestedTitle=suggestedTitle.replace("_"," ");
		    		}
				    
				  
				    
				    // Each suggested row is one anchor wrapping a nested table: a 20% thumbnail
				    // cell beside a cell holding the title above the channel name and view count.
				    html = html + "<tr><td colspan=\"2\" ><a href=\""+TextUtils.htmlEncode(suggestedFeed.getVideoUrl())+"\">"+
		

				    		"<table width=\"100%\" border=\"0\">"+
				    				"<tr bgcolor=\"#F7F9F9\" style=\"border-bottom:#33FF99;\">"+
				    				"<td width=\"20%\">"+	
				    				"<img src=\""+ TextUtils.htmlEncode(suggestedThumbURL) + "\"/>"+
				    				"</td>"+
				    				"<td valign=\"top\">"+
				    				"<table width=\"100%\" border=\"0\">"+
				    				"<tr>"+
				    				"<td style=\"font-family:Arial, Helvetica, sans-serif;font-size:16px;font-weight:bold;\">"+
				    				""+TextUtils.htmlEncode(suggestedTitle)+
				    				"</td>"+
				    				"</tr>"+
				    				"<tr>"+
				    				"<td align=\"left\" "+
				    				"style=\"font-family:Arial, Helvetica, sans-serif;font-size:13px;font-weight:bold;color:#666666;\">"+
				    				""+TextUtils.htmlEncode(suggestedFeed.getChannelName().trim())+"<br/>"+TextUtils.htmlEncode(suggestedViewCount)+" views"+
				    				"</td>"+
				    				"</tr>"+
				    				"</table>"+
				    				"</td>"+	
				    				"</tr>"+
				    				 						
				    		"</table>"+
				    		"</a>"+
				    		" </td></tr>";										
			    }
		
		
			    // Closes the outer table opened for the featured block; this is reached only when
			    // no entry threw.
			    html=html+"</table>";
			    
			    html=html+"</body></html>";
		    
		    }catch(Exception e){
		    	Log.d("Exception YoutubeFetchTable getYoutubeData", ""+e);
		    }
		    
		    return html;
	}

	

}
