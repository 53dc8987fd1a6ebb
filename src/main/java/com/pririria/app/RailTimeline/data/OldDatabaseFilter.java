package com.pririria.app.RailTimeline.data;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filter for old database objects.
 */
final class OldDatabaseFilter implements FilenameFilter{
	/**
	 * The match is anywhere in the name, so "a.1.db-journal" is accepted too.
	 */
	@Override
	public boolean accept(File dir, String name) {
		//match the old versioned db files;
		if(name.contains(".1.db")||name.contains(".2.db")){
			return true;
		}
		return false;
	}//public boolean accept(File dir, String name)
}
