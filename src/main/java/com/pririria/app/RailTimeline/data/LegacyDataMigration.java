/*
 * Moves rows out of older database files into the current ones and then removes those files. Each
 * copy method works only while one old file exists by name (record, settingGetTicket,
 * settingPassengerDisabled or settingPassengerSenior). It copies that file's rows through an
 * adapter into another store or into OrderTicketDao, then deletes the file, so a second call finds
 * nothing and does no work. migrateLegacyData reads the get-ticket, disabled and senior stores
 * that the copy methods fill and writes each row through PassengerDao, so those rows reach the
 * passenger table only if the copy methods ran first.
 */
package com.pririria.app.RailTimeline.data;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.database.DisabledPassengerInfo;
import com.pririria.app.RailTimeline.database.DisabledPassengerInfoDbAdapter;
import com.pririria.app.RailTimeline.database.GetTicketDbAdapter;
import com.pririria.app.RailTimeline.database.GetTicketPersonInfo;
import com.pririria.app.RailTimeline.database.GetTicketPersonInfoDbAdapter;
import com.pririria.app.RailTimeline.database.PassengerDisabledDbAdapter;
import com.pririria.app.RailTimeline.database.PassengerSeniorDbAdapter;
import com.pririria.app.RailTimeline.database.RecordDbAdapter;
import com.pririria.app.RailTimeline.database.SeniorPassengerInfo;
import com.pririria.app.RailTimeline.database.SeniorPassengerInfoDbAdapter;
import com.pririria.app.RailTimeline.model.PassengerInfo;

import java.io.File;

public class LegacyDataMigration {
	/**
	 * Deletes each file in the fixed databases directory that OldDatabaseFilter accepts, meaning
	 * each name containing ".1.db" or ".2.db". For example, both "x.1.db" and "x.1.db-journal"
	 * match. The result of each delete is not checked.
	 */
	public static void deleteOldDatabaseFiles() {
		File [] oldDbFiles=(new File("/data/data/com.pririria.app.RailTimeline/databases/")).listFiles(new OldDatabaseFilter());
		// listFiles returns null when the directory is missing or cannot be read, so the loop is
		// skipped instead of throwing.
		if(oldDbFiles!=null){
			for(File curFile : oldDbFiles){
				curFile.delete();
			}
		}
	}
	/**
	 * Moves the get-ticket, disabled and senior passengers into the passenger database
	 * and deletes their old databases.
	 */
	public static void migrateLegacyData(final Context context){
		// One passenger connection stays open across all three source loops and is closed only
		// after the last loop.
		PassengerDao passengerDao = new PassengerDao(context);
		passengerDao.open();
		
		//get ticket person info;
		GetTicketPersonInfoDbAdapter getTicketPersonInfoDbAdapter = new GetTicketPersonInfoDbAdapter(context);
		getTicketPersonInfoDbAdapter.open();
		Cursor getTicketPersonInfocursor = getTicketPersonInfoDbAdapter.queryAll();
		// moveToFirst returns false on an empty table, so nothing is inserted for it; otherwise
		// the do-while visits every row exactly once.
		if(getTicketPersonInfocursor.moveToFirst()){
			do{
				//create GetTicketPersonInfo
				PassengerInfo passengerInfo=new PassengerInfo();
				// Get-ticket rows become passenger type 0. They carry the id number, the id type
				// and the phone (stored as mobilePhone), but no names.
				passengerInfo.passengerType=0;
				passengerInfo.idNumber=getTicketPersonInfocursor.getString(getTicketPersonInfocursor.getColumnIndex("idNum"));
				passengerInfo.idType=getTicketPersonInfocursor.getString(getTicketPersonInfocursor.getColumnIndex("idType"));
				passengerInfo.mobilePhone=getTicketPersonInfocursor.getString(getTicketPersonInfocursor.getColumnIndex("phone"));
				
				// The insert result is not checked, so a row that fails to insert is passed over
				// and the loop continues.
				passengerDao.insertPassenger(passengerInfo);
			}while(getTicketPersonInfocursor.moveToNext());
		}
		getTicketPersonInfocursor.close();
		
		getTicketPersonInfoDbAdapter.close();
		
		
		
		//get disabled passengers;
		DisabledPassengerInfoDbAdapter disabledPassengerInfoDbAdapter = new DisabledPassengerInfoDbAdapter(context);
		disabledPassengerInfoDbAdapter.open();
		Cursor disabledPassengerInfoCursor = disabledPassengerInfoDbAdapter.queryAll();
		if(disabledPassengerInfoCursor.moveToFirst()){
			do{
				//create disabledPassengerInfo
				PassengerInfo passengerInfo=new PassengerInfo();
				// Disabled rows become type 2, and senior rows below become type 1. Both carry the
				// two names and the id number, with no id type or phone.
				passengerInfo.passengerType=2;
				passengerInfo.primaryName=disabledPassengerInfoCursor.getString(disabledPassengerInfoCursor.getColumnIndex("name1"));
				passengerInfo.secondaryName=disabledPassengerInfoCursor.getString(disabledPassengerInfoCursor.getColumnIndex("name2"));
				passengerInfo.idNumber=disabledPassengerInfoCursor.getString(disabledPassengerInfoCursor.getColumnIndex("idNum"));
				
				passengerDao.insertPassenger(passengerInfo);
			}while(disabledPassengerInfoCursor.moveToNext());
		}
		disabledPassengerInfoCursor.close();
		disabledPassengerInfoDbAdapter.close();

		
		//get senior passengers;
		SeniorPassengerInfoDbAdapter seniorPassengerInfoDbAdapter = new SeniorPassengerInfoDbAdapter(context);
		seniorPassengerInfoDbAdapter.open();
		Cursor seniorPassengerInfoCursor = seniorPassengerInfoDbAdapter.queryAll();
		if(seniorPassengerInfoCursor.moveToFirst()){
			do{
				//create seniorPassengerInfo
				PassengerInfo passengerInfo=new PassengerInfo();
				passengerInfo.passengerType=1;
				passengerInfo.primaryName=seniorPassengerInfoCursor.getString(seniorPassengerInfoCursor.getColumnIndex("name1"));
				passengerInfo.secondaryName=seniorPassengerInfoCursor.getString(seniorPassengerInfoCursor.getColumnIndex("name2"));
				passengerInfo.idNumber=seniorPassengerInfoCursor.getString(seniorPassengerInfoCursor.getColumnIndex("idNum"));
				
				passengerDao.insertPassenger(passengerInfo);
			}while(seniorPassengerInfoCursor.moveToNext());
		}
		seniorPassengerInfoCursor.close();
		seniorPassengerInfoDbAdapter.close();
		
		passengerDao.close();
		
		boolean delete0,
		delete1,
		delete2;
		// Each delete returns false if the file is absent or cannot be removed. The three results
		// are only logged, so a failed delete does not stop the method.
		delete0 = context.getDatabasePath("GetTicketPersionInfoDB").delete();
		delete1 = context.getDatabasePath("DisabledPassengerInfoDB").delete();
		delete2 = context.getDatabasePath("SeniorPassengerInfoDB").delete();
		Log.d("RailTimeline3","delete0="+delete0+
				",delete1="+delete1+
				"delete2="+delete2);
	}//public static void migrateLegacyData(final Context context)

	/**
	 * Runs only while the old "record" file exists. It converts each row to a TicketRecord,
	 * inserts it through OrderTicketDao and then deletes the file, so later calls do nothing. If
	 * the delete fails, a later call copies the same rows again.
	 */
	public static void copyOrderTickets(final Context context) {
		if (context.getDatabasePath("record").exists()) {
	        Log.d("RailTimeline3", "copyOrderTicketInfo");
	        OrderTicketDao orderTicketDao = new OrderTicketDao(context);
	        orderTicketDao.open();
	        RecordDbAdapter recordDbAdapter = new RecordDbAdapter(context);
	        recordDbAdapter.open();
	        Cursor recordCursor = recordDbAdapter.queryRecords();
	        if (recordCursor != null) {
	            while (recordCursor.moveToNext()) {
	              TicketRecord ticketRecord=new TicketRecord();
	              // This flag drives three choices below. A value of 0 gives "hsr", id type "id"
	              // and the shared code column as computerCodeHsr. Any other value, for example 1,
	              // gives "train", an empty id type and both train computer codes.
	              int hsrOrTrain=recordCursor.getInt(recordCursor.getColumnIndex("highSpeedRailOrTrain"));
	              	if(hsrOrTrain==0) {
	                    ticketRecord.hsrOrTrain = "hsr";
	                } else {
	                    ticketRecord.hsrOrTrain="train";
	                }
	              ticketRecord.startStation = recordCursor.getString(recordCursor.getColumnIndex("startStation"));
	              ticketRecord.endStation = recordCursor.getString(recordCursor.getColumnIndex("endStation"));
	              ticketRecord.idNumber = recordCursor.getString(recordCursor.getColumnIndex("idNumber"));
	              
	              //身分證字號或護照號碼
	              if(hsrOrTrain==0) {
	                  ticketRecord.idType="id";
	              } else {
	                  //train records get an empty id type
	            	  ticketRecord.idType="";
	              } 
	              
	              // The shared column supplies the rail code for hsr rows and the outbound train
	              // code for train rows. The return code is read only for train rows, so
	              // computerCodeTrainCome is not assigned for hsr rows.
	              if(hsrOrTrain==0) {
	                    ticketRecord.computerCodeHsr = recordCursor
	                            .getString(recordCursor
	                                    .getColumnIndex("highSpeedRailComputerCodeOrTrainGoComputerCode"));
	                } else {
	                    ticketRecord.computerCodeTrainGo = recordCursor
	                            .getString(recordCursor
	                                     .getColumnIndex("highSpeedRailComputerCodeOrTrainGoComputerCode"));
	                    ticketRecord.computerCodeTrainCome = recordCursor
	                            .getString(recordCursor
	                                     .getColumnIndex("trainComeComputerCode"));
	                }
	              	ticketRecord.payDateHsr=recordCursor.getString(recordCursor.getColumnIndex("highSpeedRailPayDate"));
	                
	                // All four train pay dates follow one rule. Text equal to the train_record_1
	                // string is copied unchanged, and empty text leaves the field unassigned. Any
	                // other text gets a space and a label appended: train_record_2 for station
	                // dates and train_record_3 for web dates. For example, a stored value D
	                // becomes "D " followed by the label.
	                String trainStationGoPayDate=recordCursor.getString(recordCursor.getColumnIndex("trainStationGoPayDate"));
	                if(trainStationGoPayDate.equals(context.getString(R.string.train_record_1))){
	                	ticketRecord.payDateTrainStationGo=trainStationGoPayDate;
	                }else if(!trainStationGoPayDate.equals("")){
	                	//append the label to the pay date
	                	ticketRecord.payDateTrainStationGo=trainStationGoPayDate+" "+context.getString(R.string.train_record_2);
	                }
	                
	                String trainStationComePayDate=recordCursor.getString(recordCursor.getColumnIndex("trainStationComePayDate"));
	                if(trainStationComePayDate.equals(context.getString(R.string.train_record_1))){
	                	ticketRecord.payDateTrainStationCome=trainStationComePayDate;
	                }else if(!trainStationComePayDate.equals("")){
	                	//append the label to the pay date
	                	ticketRecord.payDateTrainStationCome=trainStationComePayDate+" "+context.getString(R.string.train_record_2);
	                }
	                
	                String trainWebGoPayDate=recordCursor.getString(recordCursor.getColumnIndex("trainWebGoPayDate"));
	                if(trainWebGoPayDate.equals(context.getString(R.string.train_record_1))){
	                	ticketRecord.payDateTrainWebGo=trainWebGoPayDate;
	                }else if(!trainWebGoPayDate.equals("")){
	                	//append the label to the pay date
	                	ticketRecord.payDateTrainWebGo=trainWebGoPayDate+" "+context.getString(R.string.train_record_3);
	                }
	                
	                String trainWebComePayDate=recordCursor.getString(recordCursor.getColumnIndex("trainWebComePayDate"));
	                if(trainWebComePayDate.equals(context.getString(R.string.train_record_1))){
	                	ticketRecord.payDateTrainWebCome=trainWebComePayDate;
	                }else if(!trainWebComePayDate.equals("")){
	                	//append the label to the pay date
	                	ticketRecord.payDateTrainWebCome=trainWebComePayDate+" "+context.getString(R.string.train_record_3);
	                }
	                
	                //store pay dates are left empty
	                ticketRecord.payDateTrainStoreGo="";
	            	ticketRecord.payDateTrainStoreCome="";
	            	
	            	
	            	//trip info--------------------------------
	            	
	            	ticketRecord.dateGo=recordCursor.getString(recordCursor.getColumnIndex("goDate"));
	            	ticketRecord.dateCome=recordCursor.getString(recordCursor.getColumnIndex("comeDate"));
	            	
	            	ticketRecord.timeGo=recordCursor.getString(recordCursor.getColumnIndex("goTime"));
	            	ticketRecord.timeCome=recordCursor.getString(recordCursor.getColumnIndex("comeTime"));
	            	
	            	ticketRecord.trainIdGo=recordCursor.getString(recordCursor.getColumnIndex("goTrianId"));
	            	ticketRecord.trainIdCome=recordCursor.getString(recordCursor.getColumnIndex("comeTrianId"));
	            	
	            	// Only the exact text "0" is kept. Any other value, such as "2" or "", is
	            	// stored as "1", so the new column holds only these two values.
	            	String tempHsrCarType=recordCursor.getString(recordCursor.getColumnIndex("highSpeedRailCarType"));
	            	if(tempHsrCarType.equals("0")){
	            		ticketRecord.hsrCarType="0";
	            	}else{
	            		ticketRecord.hsrCarType="1";
	            	}
	            	
	            	//trainTypeGo
	            	ticketRecord.trainTypeGo=recordCursor.getString(recordCursor.getColumnIndex("goTrainType"));
	            	ticketRecord.trainTypeCome=recordCursor.getString(recordCursor.getColumnIndex("comeTrainType"));
	            	
	            	ticketRecord.siteGo=recordCursor.getString(recordCursor.getColumnIndex("goHighSpeedRailSite"));
	            	ticketRecord.siteCome=recordCursor.getString(recordCursor.getColumnIndex("comeHighSpeedRailSite"));
	            	
	            	
	            	//ticket number
	            	ticketRecord.ticketNumHsrAdult=recordCursor.getString(recordCursor.getColumnIndex("highSpeedRailAdultTicketNumber"));
	                ticketRecord.ticketNumHsrChild=recordCursor.getString(recordCursor.getColumnIndex("highSpeedRailChildTicketNumber"));
	                ticketRecord.ticketNumHsrSenior=recordCursor.getString(recordCursor.getColumnIndex("highSpeedRailSeniorTicketNumber"));
	                ticketRecord.ticketNumHsrDisabled=recordCursor.getString(recordCursor.getColumnIndex("highSpeedRailDisabledTicketNumber"));
	                
	                ticketRecord.ticketNumTrainGo=recordCursor.getString(recordCursor.getColumnIndex("trainTicketNumberGo"));
	                ticketRecord.ticketNumTrainCome=recordCursor.getString(recordCursor.getColumnIndex("trainTicketNumberCome"));
	                
	                ticketRecord.priceHsr=recordCursor.getString(recordCursor.getColumnIndex("highSpeedRailPrice"));
	                
	                ticketRecord.recordDate=recordCursor.getString(recordCursor.getColumnIndex("recordDate"));
	                
	                //cancel order ticket;
	                int hsrCancelOrderTicket=recordCursor.getInt(recordCursor.getColumnIndex("hsrCancelOrderTicket"));
	                if(hsrCancelOrderTicket==0){
	                	ticketRecord.cancelHsr="F";
	                }else if(hsrCancelOrderTicket==1){
	                	ticketRecord.cancelHsr="T";
	                }
	                
	                int trainCancelOrderTicketGo=recordCursor.getInt(recordCursor.getColumnIndex("trainCancelOrderTicketGo"));
	                if(trainCancelOrderTicketGo==0){
	                	ticketRecord.cancelTrainGo="F";
	                }else if(trainCancelOrderTicketGo==1){
	                	ticketRecord.cancelTrainGo="T";
	                }
	                
	                // The return-leg flag is read from the column named
	                // trainCancelOrderTicketBack.
	                int trainCancelOrderTicketCome=recordCursor.getInt(recordCursor.getColumnIndex("trainCancelOrderTicketBack"));
	                if(trainCancelOrderTicketCome==0){
	                	ticketRecord.cancelTrainCome="F";
	                }else if(trainCancelOrderTicketCome==1){
	                	ticketRecord.cancelTrainCome="T";
	                }
	                
	                // The insert result is not checked. Every row is attempted, and the old file
	                // is deleted afterwards in either case.
	                orderTicketDao.insertOrderTicket(ticketRecord);
	                
	               }
	           }
	        // Cursor, adapter and DAO connections are all closed before the old file is deleted
	        // below.
	        recordCursor.close();
	        recordDbAdapter.close();
	        orderTicketDao.close();
	        Log.d("RailTimeline3", "copyOrderTicketInfo finish");
	        if(context.getDatabasePath("record").delete())
	        {
	            Log.d("RailTimeline3", "delete success");
	        } else {
	            Log.d("RailTimeline3", "delete fail");
	        }
	     }
	}

	/**
	 * Copies each row of the old settingGetTicket file into the GetTicketPersonInfo store that
	 * migrateLegacyData later reads. It then deletes the old file so the copy runs only once.
	 */
	public static void copyGetTicketPersons(final Context context) {
		if (context.getDatabasePath("settingGetTicket").exists()) {
	        Log.d("RailTimeline3", "copyGetTicketPersonInfo");
	        GetTicketPersonInfoDbAdapter getTicketPersonInfoDbAdapter=new GetTicketPersonInfoDbAdapter(context);
	    	getTicketPersonInfoDbAdapter.open();
	        GetTicketDbAdapter getTicketDbAdapter = new GetTicketDbAdapter(context);
	        getTicketDbAdapter.open();
	        Cursor getTicketCursor = getTicketDbAdapter.queryTickets();
	        if (getTicketCursor != null) {
	            while (getTicketCursor.moveToNext()) {
	                GetTicketPersonInfo getTicketPersonInfo = new GetTicketPersonInfo();
	                //create GetTicketPersonInfo
	                getTicketPersonInfo.idNum=getTicketCursor.getString(getTicketCursor.getColumnIndex("idNumber"));
	                // The stored id type is compared as text with the id_number string. Only an
	                // exact match becomes "id"; anything else, including an empty value, becomes
	                // "passport".
	                if(getTicketCursor.getString(getTicketCursor.getColumnIndex("idType")).equals(context.getString(R.string.id_number))){
	                 	getTicketPersonInfo.idType="id";//idType.equals("id") -> ID Number;
	                }else{
	                	getTicketPersonInfo.idType="passport";
	                }
	                getTicketPersonInfo.phone=getTicketCursor.getString(getTicketCursor.getColumnIndex("phone"));
	                
	                getTicketPersonInfoDbAdapter.insert(getTicketPersonInfo);
	               }
	           }
	        getTicketCursor.close();
	        getTicketDbAdapter.close();
	        getTicketPersonInfoDbAdapter.close();
	        
	        // A failed delete is only logged. The file then stays, and a later call copies its
	        // rows again.
	        if(context.getDatabasePath("settingGetTicket").delete())
	        {
	            Log.d("RailTimeline3", "delete success");
	        } else {
	            Log.d("RailTimeline3", "delete fail");
	        }
	     }
	}

	/**
	 * Follows the same pattern for the settingPassengerDisabled file. The id number and both names
	 * are copied unchanged into the disabled store read by migrateLegacyData.
	 */
	public static void copyDisabledPassengers(final Context context) {
		if (context.getDatabasePath("settingPassengerDisabled").exists()) {
	        Log.d("RailTimeline3", "copyDisabledPassengerInfo");
	        DisabledPassengerInfoDbAdapter disabledPassengerInfoDbAdapter=new DisabledPassengerInfoDbAdapter(context);
	        disabledPassengerInfoDbAdapter.open();
	        PassengerDisabledDbAdapter passengerDisabledDbAdapter = new PassengerDisabledDbAdapter(context);
	        passengerDisabledDbAdapter.open();
	        Cursor passengerDisabledCursor = passengerDisabledDbAdapter.queryPassengers();
	        if (passengerDisabledCursor != null) {
	            while (passengerDisabledCursor.moveToNext()) {
	             DisabledPassengerInfo disabledPassengerInfo = new DisabledPassengerInfo();
	             //create DisabledPassengerInfo
	             disabledPassengerInfo.idNum=passengerDisabledCursor.getString(passengerDisabledCursor.getColumnIndex("idNumber"));
	             disabledPassengerInfo.name1=passengerDisabledCursor.getString(passengerDisabledCursor.getColumnIndex("name1"));
	             disabledPassengerInfo.name2=passengerDisabledCursor.getString(passengerDisabledCursor.getColumnIndex("name2"));
	             
	             disabledPassengerInfoDbAdapter.insert(disabledPassengerInfo);
	            }
	        }
	        passengerDisabledCursor.close();
	        passengerDisabledDbAdapter.close();
	        disabledPassengerInfoDbAdapter.close();

	        if(context.getDatabasePath("settingPassengerDisabled").delete())
	        {
	            Log.d("RailTimeline3", "delete success");
	        } else {
	            Log.d("RailTimeline3", "delete fail");
	        }
	    }
	}

	/**
	 * Follows the same pattern for the settingPassengerSenior file, filling the senior store with
	 * the id number and both names.
	 */
	public static void copySeniorPassengers(final Context context) {
		if (context.getDatabasePath("settingPassengerSenior").exists()) {
	        Log.d("RailTimeline3", "copySeniorPassengerInfo");
	        
	        SeniorPassengerInfoDbAdapter seniorPassengerInfoDbAdapter=new SeniorPassengerInfoDbAdapter(context);
	        seniorPassengerInfoDbAdapter.open();
	        PassengerSeniorDbAdapter passengerSeniorDbAdapter = new PassengerSeniorDbAdapter(context);
	        passengerSeniorDbAdapter.open();
	        Cursor passengerSeniorCursor = passengerSeniorDbAdapter.queryPassengers();
	        if (passengerSeniorCursor != null) {
	            while (passengerSeniorCursor.moveToNext()) {
	             SeniorPassengerInfo seniorPassengerInfo = new SeniorPassengerInfo();
	             //create SeniorPassengerInfo
	             seniorPassengerInfo.idNum=passengerSeniorCursor.getString(passengerSeniorCursor.getColumnIndex("idNumber"));
	             seniorPassengerInfo.name1=passengerSeniorCursor.getString(passengerSeniorCursor.getColumnIndex("name1"));
	             seniorPassengerInfo.name2=passengerSeniorCursor.getString(passengerSeniorCursor.getColumnIndex("name2"));
	             
	             seniorPassengerInfoDbAdapter.insert(seniorPassengerInfo);
	            }
	        }
	        passengerSeniorCursor.close();
	        passengerSeniorDbAdapter.close();
	        seniorPassengerInfoDbAdapter.close();
	        
	        if(context.getDatabasePath("settingPassengerSenior").delete())
	        {
	            Log.d("RailTimeline3", "delete success");
	        } else {
	            Log.d("RailTimeline3", "delete fail");
	        }
		}
	}
}//public class LegacyDataMigration
