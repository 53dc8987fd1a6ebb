/*
 * Records a page visit from its start: its name, the referring page and the start second, which
 * stopTrackPage2 turns into a page event.
 */
package com.pririria.analytics;

class PageInfo {
	final Tracker tracker;
	
	  long startTime=0;
	  String extraValue="";
	  String pageName;
	  String referrerPage;
	  
	  public PageInfo(Tracker tracker,String pageName, String referrerPage)
	  {
	    this.tracker=tracker;
		this.pageName = pageName;
	    this.referrerPage = referrerPage;
	    this.startTime = (System.currentTimeMillis()/1000L);
	  }
}
