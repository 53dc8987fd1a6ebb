/*
 * Holds one tracked event as it is stored in and read back from the local event table, and renders
 * it as JSON for upload. Timestamps are whole seconds since the epoch, and an end of -1 marks an
 * event with no duration, such as a click.
 */
package com.pririria.analytics;

import org.json.JSONException;
import org.json.JSONObject;

class Event {
	/**
	 * Row id from the table, 0 for events not yet stored; UploadTask uses the highest id in a
	 * batch to claim it.
	 */
	final long id;
	final String eventId;
	final String type;
	final String value;
	final String refId;
	final long startTs;
	final long endTs;
	
	Event(long id, String eventId, String type, String value, String refId, long startTs,
			long endTs) {
		this.id = id;
		this.eventId = eventId;
		this.type = type;
		this.value = value;
		this.refId = refId;
		this.startTs = startTs;
		this.endTs = endTs;
	}
	
	/**
	 * Click event stamped with the current second, with an empty value and an endTs of -1.
	 */
	Event(String eventId, String type,  String refId) {
		this(0L, eventId, type, "",
				refId,System.currentTimeMillis() / 1000L , -1L);
		
	}
	
	Event(String eventId, String type,  String refPage,String value) {
		this(0L, eventId, type, value,
				refPage,System.currentTimeMillis() / 1000L , -1L);
		
	}
	
	Event(String eventId, String type, String value,String refId, long startTs, long endTs) {
		this(0L, eventId, type, value,
				refId, startTs, endTs);		
	}
	
	JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("event_id", this.eventId);
			json.put("type", this.type);
			json.put("value", this.value);
			json.put("ref_eid", this.refId);
			json.put("start_ts", this.startTs);
			json.put("end_ts", this.endTs);
		} catch (JSONException e) {
		}
		return json;
	}
	
	/**
	 * Used instead of toJson when UploadTask has a non-null page name; it leaves out type,
	 * referrer and end time.
	 */
	JSONObject toShortJson() {
		JSONObject json=new JSONObject();
		try {
			json.put("event_id", this.eventId);
			json.put("value", this.value);
			json.put("start_ts", this.startTs);
		} catch (JSONException e) {
		}
		return json;
	}
}
