/*
 * Decides whether a medicine's schedule applies to one day. The day is given as year, month and
 * day, plus a weekday index, a week-of-month index and the month's last day number. Filters run in
 * a fixed order: the start and end dates, the weekday flags, the week-of-month flags, the listed
 * days or month end, and finally an every-N-days interval. Each filter runs only while the earlier
 * ones have passed, and a failing one makes the answer false. Flag strings hold "Y" when set, and
 * a group whose flags are all empty places no limit.
 */
package info.androidx.ladycalenf;

import info.androidx.ladycalenf.db.Medicine;
import info.androidx.ladycalenf.util.UtilString;

import java.util.Calendar;

public class MedicineUtil {
	
	private static Calendar mCalen= Calendar.getInstance();
	private static Calendar mTmpcal= Calendar.getInstance();
	private static Calendar mTmpcal2= Calendar.getInstance();
	
	
	/**
	 * Dates are compared as yyyymmdd integers, so day 5 of month 3 ends in 0305 and integer order
	 * matches calendar order. week is 1 (Sunday) to 7 (Saturday), week2 is 1 to 6, and getumatudey
	 * is the day number of the month's last day.
	 */
	public static boolean chkCalen(Medicine medicine , int hiduki_year,int hiduki_month ,int hiduki_day ,int week ,int week2 ,int getumatudey ){
		
		if( medicine == null ) return false ;
		try{
	        
	        // target date as yyyymmdd
			int nWk = hiduki_year * 10000 +  hiduki_month * 100 + hiduki_day ;
	
			// start date (none set: earliest possible)
			int nMedifrom = 0;
			// An empty start date keeps the 0 sentinel, so the "not started yet" check
			// below never rejects a day.
			if( medicine.getHidukeFrom().equals("") == false ) nMedifrom = medicine.getFromy() * 10000 + medicine.getFromm() * 100 +  medicine.getFromd();
			// end date (none set: latest possible)
			int nMediTo = 9999 * 10000 + 99 * 100 +  99;
			// With no end date the limit stays 99999999, above any real yyyymmdd value.
			if( medicine.getHidukeTo().equals("") == false ) nMediTo = medicine.getToy() * 10000 + medicine.getTom() * 100 +  medicine.getTod();
			
			// not started yet
			if( nMedifrom > nWk ) return false;

			// inside the date range
			boolean bFlg = true;
			if( nWk < nMedifrom || nWk > nMediTo ) bFlg = false;
				
			if( bFlg == true ){
				
			    // day of week
			    bFlg = true;
			    // The concatenation is empty only when all seven flags are empty, which lets every
			    // weekday pass; any non-empty flag means only days flagged "Y" pass.
			    if( (medicine.getSun()	+ 
				    medicine.getMon()	+ 
				    medicine.getTue()	+ 
				    medicine.getWed()	+ 
				    medicine.getThu()	+ 
				    medicine.getFri()	+ 
				    medicine.getSat()).equals("") ) bFlg = true;
				else {
					bFlg = false; 
					// A week value outside 1 to 7 matches no case, so the day fails.
					switch( week ) {
						case 1: if( medicine.getSun() .equals("Y") ) bFlg = true;break;
						case 2: if( medicine.getMon() .equals("Y") ) bFlg = true;break;
						case 3: if( medicine.getTue() .equals("Y") ) bFlg = true;break;
						case 4: if( medicine.getWed() .equals("Y") ) bFlg = true;break;
						case 5: if( medicine.getThu() .equals("Y") ) bFlg = true;break;
						case 6: if( medicine.getFri() .equals("Y") ) bFlg = true;break;
						case 7: if( medicine.getSat() .equals("Y") ) bFlg = true;break;
					}
				}
			    
			    // week of month
			    if( bFlg == true ){
				    // This follows the same rule as the weekday check, applied to the six
				    // week-of-month flags and week2.
				    if( (medicine.getWeek1() + 
					    medicine.getWeek2() + 
					    medicine.getWeek3() + 
					    medicine.getWeek4() + 
					    medicine.getWeek5() + 
					    medicine.getWeek6()).equals("") ) bFlg = true;
					else {
						bFlg = false; 
						switch( week2 ) {
							case 1: if( medicine.getWeek1() .equals("Y") ) bFlg = true;break;
							case 2: if( medicine.getWeek2() .equals("Y") ) bFlg = true;break;
							case 3: if( medicine.getWeek3() .equals("Y") ) bFlg = true;break;
							case 4: if( medicine.getWeek4() .equals("Y") ) bFlg = true;break;
							case 5: if( medicine.getWeek5() .equals("Y") ) bFlg = true;break;
							case 6: if( medicine.getWeek6() .equals("Y") ) bFlg = true;break;
						}
					}
			    }
				
                if( bFlg == true ){
				    // specified days of month
				    if( medicine.getShiteibi().equals("") ) bFlg = true;
				    	
				    else {
				    	bFlg = false;
				    	int bitamin_date = 99;
				    	// Reads the listed days as a comma list such as "1, 15". Each token is
				    	// trimmed, tokens that fail checkNum are skipped, and the first match with
				    	// the day ends the loop.
				    	String sSi[] = medicine.getShiteibi().split(",");
						for (int i = 0; i < sSi.length; i++) {
							sSi[i] = sSi[i].trim();
							if (UtilString.checkNum(sSi[i])) {
								bitamin_date = Integer.valueOf(sSi[i]);
								if (bitamin_date == hiduki_day) {
									bFlg = true;
									break;
								}
							}
						}
					}
                
                    // end of month
					if( medicine.getGetumatu() .equals("Y") ){
					    // With the month-end flag and no listed days, only the last day passes.
					    // With listed days, the last day is an extra match besides them.
					    if( medicine.getShiteibi().equals("") ) bFlg = false;
					    if( hiduki_day == getumatudey )	bFlg = true;
					}
			    }
                
				if( bFlg == true ){
				    // every N days counted from the start date
				    if( medicine.getNitigoto2().equals("") ) bFlg = true;
				    else {
						// An interval of "0" or empty lets every day pass.
						if( medicine.getNitigoto2().equals("0") == false ){
							long ms = UtilString.getJuliusGetL(medicine.getFromy(), medicine.getFromm(), medicine.getFromd());
							long ms2 = UtilString.getJuliusGetL(hiduki_year, hiduki_month, hiduki_day);
							int kankaku = Integer.valueOf(medicine.getNitigoto2()).intValue();
							// An interval of N means a cycle of N+1 days counted from the start
							// date, so "2" passes the days at offsets 0, 3, 6 and so on.
							if( UtilString.differenceDays(ms2, ms) % (kankaku + 1) == 0 ) ;
							else bFlg = false;
						}
					}
				}
			}

			if( bFlg == true ){
				return true;
			}

			return false;
		} catch (Exception e) {
			// Any exception makes the day not match, such as a non-numeric interval passed to
			// Integer.valueOf.
			return false ;
		}
		
	}

}
