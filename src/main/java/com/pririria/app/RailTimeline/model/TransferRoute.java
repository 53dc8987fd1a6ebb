/*
 * Turns one result-table row, given as cells, from a transfer search into a two-leg route. The
 * first leg is a single train, while the second leg is held as parallel arrays of candidate
 * trains. Which cell fills which field depends on query.type, and each second-leg cell lists one
 * train per line, split on newlines. getTrainIconRes maps a train-type name to a drawable, and
 * toBundle and fromBundle carry all fields.
 */
package com.pririria.app.RailTimeline.model;

import android.os.Bundle;

import org.htmlcleaner.TagNode;

import com.pririria.app.RailTimeline.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TransferRoute {
	
	/**
	 * Parallel arrays with one entry per second-leg train; each stays null if the row has no cell
	 * for it.
	 */
	public String[] toCode, toStartTime, toArriveTime, toType;
	public int type = 0;
	public String typeText = "台鐵 高鐵";
	public String fromStation = "", transferStation = "", toStation = "";
	public String fromType = "區間車", fromCode = "", fromStartTime = "", fromArriveTime = "";
	
	public TransferRoute(){
		
	}
	
	// cell positions in the result row depend on the transfer type
	public TransferRoute(TagNode[] tds, TransferQuery query){
		// Counts cells so that each branch can pick fields by position.
		int i = 0;
		type = query.type;
		typeText = query.typeText;
		fromStation = query.fromStationName;
		toStation = query.toStationName;
		transferStation = query.transferStationName;
		for(TagNode td : tds) {
			String tdText = td.getText().toString().trim();
			// TRA_TO_HSR rows use cells 1 to 4 for the first leg and cells 7 to 9 for second-leg
			// times and codes; there is no second-leg type cell.
			if(query.type==0){
				switch(i){
				case 1:
					fromType = tdText;
					break;
				case 2:
					fromCode = tdText;
					break;
				case 3:
					fromStartTime = tdText;
					break;
				case 4:
					fromArriveTime = tdText;
					break;
				case 7:
					toStartTime = tdText.split("\n");
					break;
				case 8:
					toArriveTime = tdText.split("\n");
					break;
				case 9:
					toCode = tdText.split("\n");
					break;
				default:
					break;
				}
			}else if(query.type==1){
				switch(i){
				case 1:
					fromType = "高鐵";
					fromCode = tdText;
					break;
				case 2:
					fromStartTime = tdText;
					break;
				case 3:
					fromArriveTime = tdText;
					break;
				case 5:
					toStartTime = tdText.split("\n");
					break;
				case 6:
					toArriveTime = tdText.split("\n");
					break;
				case 7:
					toType = tdText.split("\n");
					break;
				case 8:
					toCode = tdText.split("\n");
					break;
				default:
					break;
				}
			}else if(query.type==2){
				switch(i){
				case 1:
					fromType = tdText;
					break;
				case 2:
					fromCode = tdText;
					break;
				case 3:
					fromStartTime = tdText;
					break;
				case 4:
					fromArriveTime = tdText;
					break;
				case 6:
					toStartTime = tdText.split("\n");
					break;
				case 7:
					toArriveTime = tdText.split("\n");
					break;
				case 8:
					toType = tdText.split("\n");
					break;
				case 9:
					toCode = tdText.split("\n");
					break;
				default:
					break;
				}
			}
			i++;
		}
		// Labels every second-leg train as high-speed rail, one per code; the row needs at least
		// ten cells so that toCode is set, otherwise toCode.length throws.
		if(query.type==0){
			toType = new String[toCode.length];
			for(i=0;i< toType.length;i++){
				toType[i] = "高鐵";
			}
		}
	}
	
	public int getTrainIconRes(String type) {
    	// 高鐵, 自強, 莒光 and 復興 must match exactly, while 普悠瑪 and 太魯閣 match as substrings, so longer
    	// labels containing them also get red; anything unmatched gets blue.
    	int trainIcon = R.drawable.train_type_red;
    	
    	if (type.equals("高鐵")) {
    		trainIcon = R.drawable.train_type_red_o;
    	} else if (type.equals("自強") || type.contains("普悠瑪") || type.contains("太魯閣")) {
    		trainIcon = R.drawable.train_type_red;
    	} else if(type.equals("莒光")){
    		trainIcon = R.drawable.train_type_orange;
    	} else if(type.equals("復興")){
    		trainIcon = R.drawable.train_type_green;
    	} else {
    		trainIcon = R.drawable.train_type_blue;
    	}
    	
    	return trainIcon;
    }
	
	// the transfer station name is the text between 《 and 》
	public String parseTransferName(TagNode[] tds, TransferQuery query){
		// The name sits in cell 4 for types 0 and 2 and in cell 5 for type 1; any other type reads
		// cell 0. With several matching lines the last one wins, and with none transferStation
		// keeps its current value.
		int pos = 0;
		if(query.type==0){
			pos = 4;
		}else if(query.type==1){
			pos = 5;
		}else if(query.type==2){
			pos = 4;
		}
		String text = tds[pos].getText().toString().trim();
		Pattern p = Pattern.compile("《(.+)》");
		Matcher m = p.matcher(text);
		while(m.find()){
			transferStation = m.group(1);
		}
		return transferStation;
	}

	/**
	 * Keys must match fromBundle; null arrays are stored as null.
	 */
	public void toBundle(Bundle bundle) {
		bundle.putInt("type", type);
		bundle.putString("typeText", typeText);
		bundle.putString("fromStation", fromStation);
		bundle.putString("transferStation", transferStation);
		bundle.putString("toStation", toStation);
		bundle.putString("fromType", fromType);
		bundle.putString("fromCode", fromCode);
		bundle.putString("fromStartTime", fromStartTime);
		bundle.putString("fromArriveTime", fromArriveTime);
		bundle.putStringArray("toType",toType);
		bundle.putStringArray("toCode", toCode);
		bundle.putStringArray("toStartTime", toStartTime);
		bundle.putStringArray("toArriveTime", toArriveTime);
	}

	public TransferRoute fromBundle(Bundle bundle) {
		// Missing keys give null, or 0 for type; returns this for chaining.
		type = bundle.getInt("type");
		typeText = bundle.getString("typeText");
		fromStation = bundle.getString("fromStation");
		transferStation = bundle.getString("transferStation");
		toStation = bundle.getString("toStation");
		fromType = bundle.getString("fromType");
		fromCode = bundle.getString("fromCode");
		fromStartTime = bundle.getString("fromStartTime");
		fromArriveTime = bundle.getString("fromArriveTime");
		toType = bundle.getStringArray("toType");
		toCode = bundle.getStringArray("toCode");
		toStartTime = bundle.getStringArray("toStartTime");
		toArriveTime = bundle.getStringArray("toArriveTime");
		return this;
	}
}
