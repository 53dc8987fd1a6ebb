package com.pririria.app.RailTimeline.model;

/**
 * Hard-coded fares for each unordered pair of 台北, 板橋, 桃園, 新竹, 台中, 嘉義, 台南 and 左營, which makes 28
 * pairs. All values are strings, and "-" appears where a row gives no price.
 */
public class FareTable {
	/**
	 * Names are matched by substring, so a station argument only has to contain the name. A null
	 * argument concatenates as "null" and does not throw. Unknown names, the same station twice
	 * (e.g. "台北-台北") or only one recognised name leave the FareInfo exactly as newly constructed.
	 */
	public static FareInfo getFare(String fromStation, String toStation) {
		FareInfo fare = new FareInfo();

		// Matching on the joined pair makes the lookup direction-independent
		String path = fromStation + "-" + toStation;
		// Outer branches test stations in the order 台北, 板橋, 桃園, 新竹, 台中, 嘉義, 台南. Each inner list
		// holds only stations later in that order, because any pair with an earlier station was
		// already taken by that earlier outer branch. For example, "桃園-板橋" has no 台北, so it lands
		// in the 板橋 branch and matches 桃園 there. A new station needs an outer branch placed by
		// that order plus an inner case in every earlier branch.
		if (path.contains("台北")) {
			if (path.contains("板橋")) {

				fare.standardFare = "40";
				fare.childFare = "20";
				// In this table only 台北-板橋 uses "-", for senior, business and both discount
				// fields.
				fare.seniorFare = "-";
				fare.businessFare = "-";
				fare.standardDiscountFare = "-";
				fare.businessDiscountFare = "-";
				fare.studentFare = "35";
				fare.studentChildFare = "15";
			} else if (path.contains("桃園")) {

				fare.standardFare = "160";
				// In every row of this table childFare is exactly half of standardFare; for
				// example, 160 gives 80 and 290 gives 145.
				fare.childFare = "80";
				fare.seniorFare = "150";
				fare.businessFare = "350";
				fare.standardDiscountFare = "220";
				fare.businessDiscountFare = "330";
				fare.studentFare = "155";
				fare.studentChildFare = "75";
			} else if (path.contains("新竹")) {

				fare.standardFare = "290";
				fare.childFare = "145";
				fare.seniorFare = "275";
				fare.businessFare = "510";
				fare.standardDiscountFare = "320";
				fare.businessDiscountFare = "480";
				fare.studentFare = "280";
				fare.studentChildFare = "140";
			} else if (path.contains("台中")) {

				fare.standardFare = "700";
				fare.childFare = "350";
				fare.seniorFare = "665";
				fare.businessFare = "1000";
				fare.standardDiscountFare = "625";
				fare.businessDiscountFare = "950";
				fare.studentFare = "675";
				fare.studentChildFare = "335";
			} else if (path.contains("嘉義")) {

				fare.standardFare = "1080";
				fare.childFare = "540";
				fare.seniorFare = "1025";
				fare.businessFare = "1455";
				fare.standardDiscountFare = "910";
				fare.businessDiscountFare = "1380";
				fare.studentFare = "1045";
				fare.studentChildFare = "520";
			} else if (path.contains("台南")) {

				fare.standardFare = "1350";
				fare.childFare = "675";
				fare.seniorFare = "1280";
				fare.businessFare = "1780";
				fare.standardDiscountFare = "1115";
				fare.businessDiscountFare = "1690";
				fare.studentFare = "1305";
				fare.studentChildFare = "650";
			} else if (path.contains("左營")) {

				fare.standardFare = "1490";
				fare.childFare = "745";
				fare.seniorFare = "1415";
				fare.businessFare = "1950";
				fare.standardDiscountFare = "1220";
				fare.businessDiscountFare = "1850";
				fare.studentFare = "1445";
				fare.studentChildFare = "720";
			}
		} else if (path.contains("板橋")) {
			if (path.contains("桃園")) {

				// Same values as 桃園-新竹. The two rows are separate literals, so each must be edited
				// on its own.
				fare.standardFare = "130";
				fare.childFare = "65";
				fare.seniorFare = "120";
				fare.businessFare = "320";
				fare.standardDiscountFare = "200";
				fare.businessDiscountFare = "300";
				fare.studentFare = "125";
				fare.studentChildFare = "60";
			} else if (path.contains("新竹")) {

				fare.standardFare = "260";
				fare.childFare = "130";
				fare.seniorFare = "245";
				fare.businessFare = "470";
				fare.standardDiscountFare = "295";
				fare.businessDiscountFare = "445";
				fare.studentFare = "250";
				fare.studentChildFare = "125";
			} else if (path.contains("台中")) {

				fare.standardFare = "670";
				fare.childFare = "335";
				fare.seniorFare = "635";
				fare.businessFare = "965";
				fare.standardDiscountFare = "605";
				fare.businessDiscountFare = "915";
				fare.studentFare = "645";
				fare.studentChildFare = "320";
			} else if (path.contains("嘉義")) {

				fare.standardFare = "1050";
				fare.childFare = "525";
				fare.seniorFare = "995";
				fare.businessFare = "1420";
				fare.standardDiscountFare = "890";
				fare.businessDiscountFare = "1345";
				fare.studentFare = "1015";
				fare.studentChildFare = "505";
			} else if (path.contains("台南")) {

				fare.standardFare = "1320";
				fare.childFare = "660";
				fare.seniorFare = "1250";
				fare.businessFare = "1740";
				fare.standardDiscountFare = "1090";
				fare.businessDiscountFare = "1650";
				fare.studentFare = "1280";
				fare.studentChildFare = "640";
			} else if (path.contains("左營")) {

				fare.standardFare = "1460";
				fare.childFare = "730";
				fare.seniorFare = "1385";
				fare.businessFare = "1910";
				fare.standardDiscountFare = "1195";
				fare.businessDiscountFare = "1810";
				fare.studentFare = "1415";
				fare.studentChildFare = "705";
			}
		} else if (path.contains("桃園")) {
			if (path.contains("新竹")) {

				fare.standardFare = "130";
				fare.childFare = "65";
				fare.seniorFare = "120";
				fare.businessFare = "320";
				fare.standardDiscountFare = "200";
				fare.businessDiscountFare = "300";
				fare.studentFare = "125";
				fare.studentChildFare = "60";
			} else if (path.contains("台中")) {

				fare.standardFare = "540";
				fare.childFare = "270";
				fare.seniorFare = "510";
				fare.businessFare = "805";
				fare.standardDiscountFare = "505";
				fare.businessDiscountFare = "760";
				fare.studentFare = "520";
				fare.studentChildFare = "260";
			} else if (path.contains("嘉義")) {

				fare.standardFare = "920";
				fare.childFare = "460";
				fare.seniorFare = "870";
				fare.businessFare = "1260";
				fare.standardDiscountFare = "790";
				fare.businessDiscountFare = "1195";
				fare.studentFare = "890";
				fare.studentChildFare = "445";
			} else if (path.contains("台南")) {

				fare.standardFare = "1190";
				fare.childFare = "595";
				fare.seniorFare = "1130";
				fare.businessFare = "1590";
				fare.standardDiscountFare = "995";
				fare.businessDiscountFare = "1510";
				fare.studentFare = "1150";
				fare.studentChildFare = "575";
			} else if (path.contains("左營")) {

				fare.standardFare = "1330";
				fare.childFare = "665";
				fare.seniorFare = "1260";
				fare.businessFare = "1760";
				fare.standardDiscountFare = "1100";
				fare.businessDiscountFare = "1670";
				fare.studentFare = "1290";
				fare.studentChildFare = "645";
			}
		} else if (path.contains("新竹")) {
			if (path.contains("台中")) {

				// Same values as 嘉義-左營; editing one does not change the other.
				fare.standardFare = "410";
				fare.childFare = "205";
				fare.seniorFare = "385";
				fare.businessFare = "655";
				fare.standardDiscountFare = "410";
				fare.businessDiscountFare = "620";
				fare.studentFare = "395";
				fare.studentChildFare = "195";
			} else if (path.contains("嘉義")) {

				// Same values as 台中-左營; editing one does not change the other.
				fare.standardFare = "790";
				fare.childFare = "395";
				fare.seniorFare = "750";
				fare.businessFare = "1110";
				fare.standardDiscountFare = "695";
				fare.businessDiscountFare = "1050";
				fare.studentFare = "765";
				fare.studentChildFare = "380";
			} else if (path.contains("台南")) {

				fare.standardFare = "1060";
				fare.childFare = "530";
				fare.seniorFare = "1005";
				fare.businessFare = "1430";
				fare.standardDiscountFare = "895";
				fare.businessDiscountFare = "1355";
				fare.studentFare = "1025";
				fare.studentChildFare = "510";
			} else if (path.contains("左營")) {

				fare.standardFare = "1200";
				fare.childFare = "600";
				fare.seniorFare = "1140";
				fare.businessFare = "1600";
				fare.standardDiscountFare = "1000";
				fare.businessDiscountFare = "1520";
				fare.studentFare = "1160";
				fare.studentChildFare = "580";
			}
		} else if (path.contains("台中")) {
			if (path.contains("嘉義")) {

				fare.standardFare = "380";
				fare.childFare = "190";
				fare.seniorFare = "360";
				fare.businessFare = "615";
				fare.standardDiscountFare = "385";
				fare.businessDiscountFare = "580";
				fare.studentFare = "365";
				fare.studentChildFare = "180";
			} else if (path.contains("台南")) {

				fare.standardFare = "650";
				fare.childFare = "325";
				fare.seniorFare = "615";
				fare.businessFare = "940";
				fare.standardDiscountFare = "590";
				fare.businessDiscountFare = "890";
				fare.studentFare = "630";
				fare.studentChildFare = "315";
			} else if (path.contains("左營")) {

				fare.standardFare = "790";
				fare.childFare = "395";
				fare.seniorFare = "750";
				fare.businessFare = "1110";
				fare.standardDiscountFare = "695";
				fare.businessDiscountFare = "1050";
				fare.studentFare = "765";
				fare.studentChildFare = "380";
			}
		} else if (path.contains("嘉義")) {
			if (path.contains("台南")) {

				fare.standardFare = "280";
				fare.childFare = "140";
				fare.seniorFare = "265";
				fare.businessFare = "495";
				fare.standardDiscountFare = "310";
				fare.businessDiscountFare = "470";
				fare.studentFare = "270";
				fare.studentChildFare = "135";
			} else if (path.contains("左營")) {

				fare.standardFare = "410";
				fare.childFare = "205";
				fare.seniorFare = "385";
				fare.businessFare = "655";
				fare.standardDiscountFare = "410";
				fare.businessDiscountFare = "620";
				fare.studentFare = "395";
				fare.studentChildFare = "195";
			}
		} else if (path.contains("台南")) {
			// 左營 is the only station after 台南 in the branch order, so this branch has a single
			// inner case.
			if (path.contains("左營")) {

				fare.standardFare = "140";
				fare.childFare = "70";
				fare.seniorFare = "130";
				fare.businessFare = "325";
				fare.standardDiscountFare = "205";
				fare.businessDiscountFare = "305";
				fare.studentFare = "135";
				fare.studentChildFare = "65";
			}
		}

		return fare;
	}

	/**
	 * Same pairing, substring matching and branch order as getFare, but with its own values. An
	 * unmatched or repeated station likewise returns a fresh FareInfo.
	 */
	public static FareInfo getDiscountFare(String fromStation, String toStation) {
		FareInfo fare = new FareInfo();
		String path = fromStation + "-" + toStation;
		if (path.contains("台北")) {
			if (path.contains("板橋")) {

				fare.standardFare = "45";
				// Here childFare is half of standardFare rounded down to a multiple of 5. For
				// example, 45 halves to 22.5 and is stored as 20, and 175 halves to 87.5 and is
				// stored as 85.
				fare.childFare = "20";
				fare.seniorFare = "40";
				// Unlike getFare, 台北-板橋 carries a price in every category here.
				fare.businessFare = "225";
				fare.standardDiscountFare = "140";
				fare.businessDiscountFare = "210";
				fare.studentFare = "40";
				fare.studentChildFare = "20";
			} else if (path.contains("桃園")) {

				fare.standardFare = "175";
				fare.childFare = "85";
				fare.seniorFare = "165";
				fare.businessFare = "380";
				fare.standardDiscountFare = "240";
				fare.businessDiscountFare = "360";
				fare.studentFare = "165";
				fare.studentChildFare = "80";
			} else if (path.contains("新竹")) {

				fare.standardFare = "315";
				fare.childFare = "155";
				fare.seniorFare = "295";
				fare.businessFare = "560";
				fare.standardDiscountFare = "350";
				fare.businessDiscountFare = "530";
				fare.studentFare = "305";
				fare.studentChildFare = "150";
			} else if (path.contains("台中")) {

				fare.standardFare = "765";
				fare.childFare = "380";
				fare.seniorFare = "725";
				fare.businessFare = "1095";
				fare.standardDiscountFare = "685";
				fare.businessDiscountFare = "1040";
				fare.studentFare = "740";
				fare.studentChildFare = "370";
			} else if (path.contains("嘉義")) {

				fare.standardFare = "1180";
				fare.childFare = "590";
				fare.seniorFare = "1120";
				fare.businessFare = "1595";
				fare.standardDiscountFare = "995";
				fare.businessDiscountFare = "1515";
				fare.studentFare = "1140";
				fare.studentChildFare = "570";
			} else if (path.contains("台南")) {

				fare.standardFare = "1480";
				fare.childFare = "740";
				fare.seniorFare = "1405";
				fare.businessFare = "1955";
				fare.standardDiscountFare = "1220";
				fare.businessDiscountFare = "1855";
				fare.studentFare = "1435";
				fare.studentChildFare = "715";
			} else if (path.contains("左營")) {

				fare.standardFare = "1630";
				fare.childFare = "815";
				fare.seniorFare = "1545";
				fare.businessFare = "2140";
				fare.standardDiscountFare = "1335";
				fare.businessDiscountFare = "2030";
				fare.studentFare = "1580";
				fare.studentChildFare = "790";
			}
		} else if (path.contains("板橋")) {
			if (path.contains("桃園")) {

				// Same values as 桃園-新竹 in this table; the two literals must be changed together.
				fare.standardFare = "140";
				fare.childFare = "70";
				fare.seniorFare = "130";
				fare.businessFare = "345";
				fare.standardDiscountFare = "215";
				fare.businessDiscountFare = "325";
				fare.studentFare = "135";
				fare.studentChildFare = "65";
			} else if (path.contains("新竹")) {

				fare.standardFare = "280";
				fare.childFare = "140";
				fare.seniorFare = "265";
				fare.businessFare = "515";
				fare.standardDiscountFare = "320";
				fare.businessDiscountFare = "485";
				fare.studentFare = "270";
				fare.studentChildFare = "135";
			} else if (path.contains("台中")) {

				fare.standardFare = "730";
				fare.childFare = "365";
				fare.seniorFare = "690";
				fare.businessFare = "1060";
				fare.standardDiscountFare = "660";
				fare.businessDiscountFare = "1005";
				fare.studentFare = "705";
				fare.studentChildFare = "350";
			} else if (path.contains("嘉義")) {

				fare.standardFare = "1145";
				fare.childFare = "570";
				fare.seniorFare = "1085";
				fare.businessFare = "1560";
				fare.standardDiscountFare = "975";
				fare.businessDiscountFare = "1480";
				fare.studentFare = "1110";
				fare.studentChildFare = "555";
			} else if (path.contains("台南")) {

				fare.standardFare = "1445";
				fare.childFare = "720";
				fare.seniorFare = "1370";
				fare.businessFare = "1910";
				fare.standardDiscountFare = "1195";
				fare.businessDiscountFare = "1810";
				fare.studentFare = "1400";
				fare.studentChildFare = "700";
			} else if (path.contains("左營")) {

				fare.standardFare = "1595";
				fare.childFare = "795";
				fare.seniorFare = "1515";
				fare.businessFare = "2095";
				fare.standardDiscountFare = "1310";
				fare.businessDiscountFare = "1990";
				fare.studentFare = "1545";
				fare.studentChildFare = "770";
			}
		} else if (path.contains("桃園")) {
			if (path.contains("新竹")) {

				fare.standardFare = "140";
				fare.childFare = "70";
				fare.seniorFare = "130";
				fare.businessFare = "345";
				fare.standardDiscountFare = "215";
				fare.businessDiscountFare = "325";
				fare.studentFare = "135";
				fare.studentChildFare = "65";
			} else if (path.contains("台中")) {

				fare.standardFare = "590";
				fare.childFare = "295";
				fare.seniorFare = "560";
				fare.businessFare = "880";
				fare.standardDiscountFare = "550";
				fare.businessDiscountFare = "835";
				fare.studentFare = "570";
				fare.studentChildFare = "285";
			} else if (path.contains("嘉義")) {

				fare.standardFare = "1005";
				fare.childFare = "500";
				fare.seniorFare = "950";
				fare.businessFare = "1380";
				fare.standardDiscountFare = "865";
				fare.businessDiscountFare = "1310";
				fare.studentFare = "970";
				fare.studentChildFare = "485";
			} else if (path.contains("台南")) {

				fare.standardFare = "1305";
				fare.childFare = "650";
				fare.seniorFare = "1235";
				fare.businessFare = "1740";
				fare.standardDiscountFare = "1090";
				fare.businessDiscountFare = "1650";
				fare.studentFare = "1265";
				fare.studentChildFare = "630";
			} else if (path.contains("左營")) {

				fare.standardFare = "1455";
				fare.childFare = "725";
				fare.seniorFare = "1380";
				fare.businessFare = "1925";
				fare.standardDiscountFare = "1205";
				fare.businessDiscountFare = "1825";
				fare.studentFare = "1410";
				fare.studentChildFare = "705";
			}
		} else if (path.contains("新竹")) {
			if (path.contains("台中")) {

				// Same values as 嘉義-左營 in this table.
				fare.standardFare = "450";
				fare.childFare = "225";
				fare.seniorFare = "425";
				fare.businessFare = "715";
				fare.standardDiscountFare = "445";
				fare.businessDiscountFare = "675";
				fare.studentFare = "435";
				fare.studentChildFare = "215";
			} else if (path.contains("嘉義")) {

				// Same values as 台中-左營 in this table.
				fare.standardFare = "860";
				fare.childFare = "430";
				fare.seniorFare = "815";
				fare.businessFare = "1215";
				fare.standardDiscountFare = "760";
				fare.businessDiscountFare = "1150";
				fare.studentFare = "830";
				fare.studentChildFare = "415";
			} else if (path.contains("台南")) {

				fare.standardFare = "1160";
				fare.childFare = "580";
				fare.seniorFare = "1100";
				fare.businessFare = "1565";
				fare.standardDiscountFare = "980";
				fare.businessDiscountFare = "1485";
				fare.studentFare = "1125";
				fare.studentChildFare = "560";
			} else if (path.contains("左營")) {

				fare.standardFare = "1310";
				fare.childFare = "655";
				fare.seniorFare = "1240";
				fare.businessFare = "1750";
				fare.standardDiscountFare = "1095";
				fare.businessDiscountFare = "1660";
				fare.studentFare = "1270";
				fare.studentChildFare = "635";
			}
		} else if (path.contains("台中")) {
			if (path.contains("嘉義")) {

				fare.standardFare = "410";
				fare.childFare = "205";
				fare.seniorFare = "385";
				fare.businessFare = "670";
				fare.standardDiscountFare = "420";
				fare.businessDiscountFare = "635";
				fare.studentFare = "395";
				fare.studentChildFare = "195";
			} else if (path.contains("台南")) {

				fare.standardFare = "710";
				fare.childFare = "355";
				fare.seniorFare = "670";
				fare.businessFare = "1030";
				fare.standardDiscountFare = "645";
				fare.businessDiscountFare = "975";
				fare.studentFare = "685";
				fare.studentChildFare = "340";
			} else if (path.contains("左營")) {

				fare.standardFare = "860";
				fare.childFare = "430";
				fare.seniorFare = "815";
				fare.businessFare = "1215";
				fare.standardDiscountFare = "760";
				fare.businessDiscountFare = "1150";
				fare.studentFare = "830";
				fare.studentChildFare = "415";
			}
		} else if (path.contains("嘉義")) {
			if (path.contains("台南")) {

				fare.standardFare = "295";
				fare.childFare = "145";
				fare.seniorFare = "280";
				fare.businessFare = "540";
				fare.standardDiscountFare = "340";
				fare.businessDiscountFare = "510";
				fare.studentFare = "285";
				fare.studentChildFare = "140";
			} else if (path.contains("左營")) {

				fare.standardFare = "450";
				fare.childFare = "225";
				fare.seniorFare = "425";
				fare.businessFare = "715";
				fare.standardDiscountFare = "445";
				fare.businessDiscountFare = "675";
				fare.studentFare = "435";
				fare.studentChildFare = "215";
			}
		} else if (path.contains("台南")) {
			if (path.contains("左營")) {

				fare.standardFare = "150";
				fare.childFare = "75";
				fare.seniorFare = "140";
				fare.businessFare = "355";
				fare.standardDiscountFare = "220";
				fare.businessDiscountFare = "335";
				fare.studentFare = "145";
				fare.studentChildFare = "70";
			}
		}
		return fare;
	}
}
