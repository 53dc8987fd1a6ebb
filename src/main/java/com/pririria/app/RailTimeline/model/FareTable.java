/*
 * Looks up a fixed fare row for a pair of stations and returns it as a new FareInfo whose eight
 * string fields hold the prices. Both getFare and getDiscountFare join the two names with "-" and
 * walk the same nested if-chain. The outer test picks whichever of the pair comes first in the
 * order 台北, 板橋, 桃園, 新竹, 台中, 嘉義, 台南, 左營, and the inner test picks the other station from those
 * after it. The two methods hold separate price literals for the same 28 pairs, so a new station
 * or a price change has to be made in both. Neither method keeps state; each call builds a fresh
 * FareInfo.
 */
package com.pririria.app.RailTimeline.model;

public class FareTable {
	/**
	 * For a matched pair, all eight fields are set from the literals below. For anything else the
	 * FareInfo is returned exactly as its constructor left it, with no exception from this method.
	 * That covers an unknown name, the same station twice, or a null argument, which string
	 * concatenation turns into "null".
	 */
	public static FareInfo getFare(String fromStation, String toStation) {
		// Created before any test so that even an unmatched pair returns an object rather than
		// null.
		FareInfo fare = new FareInfo();

		// Matching on the joined pair makes the lookup direction-independent
		String path = fromStation + "-" + toStation;
		// The branch order settles which station is tested first. For a trip from 左營 to 台北, the
		// path "左營-台北" contains 台北, so this branch is taken and the 左營 test inside it supplies the
		// row, with standardFare 1490. Because contains() matches substrings, a name with extra
		// text around it, such as "台北站", still matches.
		if (path.contains("台北")) {
			// Each inner chain only tests stations later in the outer order, because a pair with
			// an earlier station was already caught by an earlier outer branch. If none of them
			// matches, as with "台北-台北", no field is set.
			if (path.contains("板橋")) {

				fare.standardFare = "40";
				fare.standardDiscountFare = "20";
				// In this table only 台北-板橋 uses "-", for the standard car's group fare and every
				// business car fare.
				fare.standardGroupFare = "-";
				// These strings are not numeric, so any code that passes fare fields to
				// Integer.parseInt must handle this pair, since parseInt("-") throws
				// NumberFormatException.
				fare.businessFare = "-";
				fare.businessDiscountFare = "-";
				fare.businessGroupFare = "-";
				fare.nonReservedFare = "35";
				// In every row of both tables, nonReservedDiscountFare is half of nonReservedFare
				// rounded down to a multiple of 5. Here 35 halves to 17.5 and is stored as 15, and
				// 155 below gives 75.
				fare.nonReservedDiscountFare = "15";
			} else if (path.contains("桃園")) {

				fare.standardFare = "160";
				// In every row of this table standardDiscountFare is exactly half of standardFare;
				// for example, 160 gives 80 and 290 gives 145.
				fare.standardDiscountFare = "80";
				// In every priced row of both tables, standardGroupFare and businessGroupFare are
				// 95% of standardFare and businessFare rounded down to a multiple of 5. For
				// example, 160 × 0.95 = 152 gives 150, and 350 × 0.95 = 332.5 gives 330.
				fare.standardGroupFare = "150";
				fare.businessFare = "350";
				fare.businessDiscountFare = "220";
				fare.businessGroupFare = "330";
				fare.nonReservedFare = "155";
				fare.nonReservedDiscountFare = "75";
			} else if (path.contains("新竹")) {

				fare.standardFare = "290";
				fare.standardDiscountFare = "145";
				fare.standardGroupFare = "275";
				fare.businessFare = "510";
				fare.businessDiscountFare = "320";
				fare.businessGroupFare = "480";
				fare.nonReservedFare = "280";
				fare.nonReservedDiscountFare = "140";
			} else if (path.contains("台中")) {

				fare.standardFare = "700";
				fare.standardDiscountFare = "350";
				fare.standardGroupFare = "665";
				fare.businessFare = "1000";
				fare.businessDiscountFare = "625";
				fare.businessGroupFare = "950";
				fare.nonReservedFare = "675";
				fare.nonReservedDiscountFare = "335";
			} else if (path.contains("嘉義")) {

				fare.standardFare = "1080";
				fare.standardDiscountFare = "540";
				fare.standardGroupFare = "1025";
				fare.businessFare = "1455";
				fare.businessDiscountFare = "910";
				fare.businessGroupFare = "1380";
				fare.nonReservedFare = "1045";
				fare.nonReservedDiscountFare = "520";
			} else if (path.contains("台南")) {

				fare.standardFare = "1350";
				fare.standardDiscountFare = "675";
				fare.standardGroupFare = "1280";
				fare.businessFare = "1780";
				fare.businessDiscountFare = "1115";
				fare.businessGroupFare = "1690";
				fare.nonReservedFare = "1305";
				fare.nonReservedDiscountFare = "650";
			} else if (path.contains("左營")) {

				fare.standardFare = "1490";
				fare.standardDiscountFare = "745";
				fare.standardGroupFare = "1415";
				fare.businessFare = "1950";
				fare.businessDiscountFare = "1220";
				fare.businessGroupFare = "1850";
				fare.nonReservedFare = "1445";
				fare.nonReservedDiscountFare = "720";
			}
		} else if (path.contains("板橋")) {
			if (path.contains("桃園")) {

				// This row holds the same eight values as 桃園-新竹 below. They are separate literals,
				// so editing one leaves the other as it is.
				fare.standardFare = "130";
				fare.standardDiscountFare = "65";
				fare.standardGroupFare = "120";
				fare.businessFare = "320";
				fare.businessDiscountFare = "200";
				fare.businessGroupFare = "300";
				fare.nonReservedFare = "125";
				fare.nonReservedDiscountFare = "60";
			} else if (path.contains("新竹")) {

				fare.standardFare = "260";
				fare.standardDiscountFare = "130";
				fare.standardGroupFare = "245";
				fare.businessFare = "470";
				fare.businessDiscountFare = "295";
				fare.businessGroupFare = "445";
				fare.nonReservedFare = "250";
				fare.nonReservedDiscountFare = "125";
			} else if (path.contains("台中")) {

				fare.standardFare = "670";
				fare.standardDiscountFare = "335";
				fare.standardGroupFare = "635";
				fare.businessFare = "965";
				fare.businessDiscountFare = "605";
				fare.businessGroupFare = "915";
				fare.nonReservedFare = "645";
				fare.nonReservedDiscountFare = "320";
			} else if (path.contains("嘉義")) {

				fare.standardFare = "1050";
				fare.standardDiscountFare = "525";
				fare.standardGroupFare = "995";
				fare.businessFare = "1420";
				fare.businessDiscountFare = "890";
				fare.businessGroupFare = "1345";
				fare.nonReservedFare = "1015";
				fare.nonReservedDiscountFare = "505";
			} else if (path.contains("台南")) {

				fare.standardFare = "1320";
				fare.standardDiscountFare = "660";
				fare.standardGroupFare = "1250";
				fare.businessFare = "1740";
				fare.businessDiscountFare = "1090";
				fare.businessGroupFare = "1650";
				fare.nonReservedFare = "1280";
				fare.nonReservedDiscountFare = "640";
			} else if (path.contains("左營")) {

				fare.standardFare = "1460";
				fare.standardDiscountFare = "730";
				fare.standardGroupFare = "1385";
				fare.businessFare = "1910";
				fare.businessDiscountFare = "1195";
				fare.businessGroupFare = "1810";
				fare.nonReservedFare = "1415";
				fare.nonReservedDiscountFare = "705";
			}
		} else if (path.contains("桃園")) {
			if (path.contains("新竹")) {

				fare.standardFare = "130";
				fare.standardDiscountFare = "65";
				fare.standardGroupFare = "120";
				fare.businessFare = "320";
				fare.businessDiscountFare = "200";
				fare.businessGroupFare = "300";
				fare.nonReservedFare = "125";
				fare.nonReservedDiscountFare = "60";
			} else if (path.contains("台中")) {

				fare.standardFare = "540";
				fare.standardDiscountFare = "270";
				fare.standardGroupFare = "510";
				fare.businessFare = "805";
				fare.businessDiscountFare = "505";
				fare.businessGroupFare = "760";
				fare.nonReservedFare = "520";
				fare.nonReservedDiscountFare = "260";
			} else if (path.contains("嘉義")) {

				fare.standardFare = "920";
				fare.standardDiscountFare = "460";
				fare.standardGroupFare = "870";
				fare.businessFare = "1260";
				fare.businessDiscountFare = "790";
				fare.businessGroupFare = "1195";
				fare.nonReservedFare = "890";
				fare.nonReservedDiscountFare = "445";
			} else if (path.contains("台南")) {

				fare.standardFare = "1190";
				fare.standardDiscountFare = "595";
				fare.standardGroupFare = "1130";
				fare.businessFare = "1590";
				fare.businessDiscountFare = "995";
				fare.businessGroupFare = "1510";
				fare.nonReservedFare = "1150";
				fare.nonReservedDiscountFare = "575";
			} else if (path.contains("左營")) {

				fare.standardFare = "1330";
				fare.standardDiscountFare = "665";
				fare.standardGroupFare = "1260";
				fare.businessFare = "1760";
				fare.businessDiscountFare = "1100";
				fare.businessGroupFare = "1670";
				fare.nonReservedFare = "1290";
				fare.nonReservedDiscountFare = "645";
			}
		} else if (path.contains("新竹")) {
			// 新竹 pairs with 台北, 板橋 or 桃園 were taken by the earlier outer tests, so only 台中, 嘉義, 台南
			// and 左營 remain to test here.
			if (path.contains("台中")) {

				// 新竹-台中 and 嘉義-左營 carry identical rows in this table (standardFare 410), and 新竹-嘉義
				// and 台中-左營 likewise share the 790 row; each copy has to be edited on its own.
				fare.standardFare = "410";
				fare.standardDiscountFare = "205";
				fare.standardGroupFare = "385";
				fare.businessFare = "655";
				fare.businessDiscountFare = "410";
				fare.businessGroupFare = "620";
				fare.nonReservedFare = "395";
				fare.nonReservedDiscountFare = "195";
			} else if (path.contains("嘉義")) {

				fare.standardFare = "790";
				fare.standardDiscountFare = "395";
				fare.standardGroupFare = "750";
				fare.businessFare = "1110";
				fare.businessDiscountFare = "695";
				fare.businessGroupFare = "1050";
				fare.nonReservedFare = "765";
				fare.nonReservedDiscountFare = "380";
			} else if (path.contains("台南")) {

				fare.standardFare = "1060";
				fare.standardDiscountFare = "530";
				fare.standardGroupFare = "1005";
				fare.businessFare = "1430";
				fare.businessDiscountFare = "895";
				fare.businessGroupFare = "1355";
				fare.nonReservedFare = "1025";
				fare.nonReservedDiscountFare = "510";
			} else if (path.contains("左營")) {

				fare.standardFare = "1200";
				fare.standardDiscountFare = "600";
				fare.standardGroupFare = "1140";
				fare.businessFare = "1600";
				fare.businessDiscountFare = "1000";
				fare.businessGroupFare = "1520";
				fare.nonReservedFare = "1160";
				fare.nonReservedDiscountFare = "580";
			}
		} else if (path.contains("台中")) {
			if (path.contains("嘉義")) {

				fare.standardFare = "380";
				fare.standardDiscountFare = "190";
				fare.standardGroupFare = "360";
				fare.businessFare = "615";
				fare.businessDiscountFare = "385";
				fare.businessGroupFare = "580";
				fare.nonReservedFare = "365";
				fare.nonReservedDiscountFare = "180";
			} else if (path.contains("台南")) {

				fare.standardFare = "650";
				fare.standardDiscountFare = "325";
				fare.standardGroupFare = "615";
				fare.businessFare = "940";
				fare.businessDiscountFare = "590";
				fare.businessGroupFare = "890";
				fare.nonReservedFare = "630";
				fare.nonReservedDiscountFare = "315";
			} else if (path.contains("左營")) {

				fare.standardFare = "790";
				fare.standardDiscountFare = "395";
				fare.standardGroupFare = "750";
				fare.businessFare = "1110";
				fare.businessDiscountFare = "695";
				fare.businessGroupFare = "1050";
				fare.nonReservedFare = "765";
				fare.nonReservedDiscountFare = "380";
			}
		} else if (path.contains("嘉義")) {
			if (path.contains("台南")) {

				fare.standardFare = "280";
				fare.standardDiscountFare = "140";
				fare.standardGroupFare = "265";
				fare.businessFare = "495";
				fare.businessDiscountFare = "310";
				fare.businessGroupFare = "470";
				fare.nonReservedFare = "270";
				fare.nonReservedDiscountFare = "135";
			} else if (path.contains("左營")) {

				fare.standardFare = "410";
				fare.standardDiscountFare = "205";
				fare.standardGroupFare = "385";
				fare.businessFare = "655";
				fare.businessDiscountFare = "410";
				fare.businessGroupFare = "620";
				fare.nonReservedFare = "395";
				fare.nonReservedDiscountFare = "195";
			}
		} else if (path.contains("台南")) {
			// 台南 has only 左營 after it, so this is the last pair. 左營 needs no outer branch because
			// every pair that includes it is caught by an earlier one, while 左營-左營 falls through
			// with no field set.
			if (path.contains("左營")) {

				fare.standardFare = "140";
				fare.standardDiscountFare = "70";
				fare.standardGroupFare = "130";
				fare.businessFare = "325";
				fare.businessDiscountFare = "205";
				fare.businessGroupFare = "305";
				fare.nonReservedFare = "135";
				fare.nonReservedDiscountFare = "65";
			}
		}

		// Never null. A miss is only visible as fields still holding the values FareInfo starts
		// with.
		return fare;
	}

	/**
	 * Same lookup as getFare over the same 28 pairs in the same branch order, but with its own
	 * literals. Every standardFare here is higher than getFare's for the same pair: 台北-板橋 is 45
	 * against 40, and 台北-左營 is 1630 against 1490. Unlike getFare, the 台北-板橋 row here has a number
	 * in every field and no "-".
	 */
	public static FareInfo getDiscountFare(String fromStation, String toStation) {
		FareInfo fare = new FareInfo();
		String path = fromStation + "-" + toStation;
		if (path.contains("台北")) {
			if (path.contains("板橋")) {

				fare.standardFare = "45";
				// Here standardDiscountFare is half of standardFare rounded down to a multiple of 5.
				// For example, 45 halves to 22.5 and is stored as 20, and 175 halves to 87.5 and is
				// stored as 85.
				fare.standardDiscountFare = "20";
				// The group fares here follow the same 95% rule noted in getFare: 45 × 0.95 =
				// 42.75 gives 40, and 225 × 0.95 = 213.75 gives 210.
				fare.standardGroupFare = "40";
				// getFare stores "-" for this field on this pair, so a caller switching between
				// the two methods gets a number here instead.
				fare.businessFare = "225";
				fare.businessDiscountFare = "140";
				fare.businessGroupFare = "210";
				fare.nonReservedFare = "40";
				fare.nonReservedDiscountFare = "20";
			} else if (path.contains("桃園")) {

				fare.standardFare = "175";
				fare.standardDiscountFare = "85";
				fare.standardGroupFare = "165";
				fare.businessFare = "380";
				fare.businessDiscountFare = "240";
				fare.businessGroupFare = "360";
				fare.nonReservedFare = "165";
				fare.nonReservedDiscountFare = "80";
			} else if (path.contains("新竹")) {

				fare.standardFare = "315";
				fare.standardDiscountFare = "155";
				fare.standardGroupFare = "295";
				fare.businessFare = "560";
				fare.businessDiscountFare = "350";
				fare.businessGroupFare = "530";
				fare.nonReservedFare = "305";
				fare.nonReservedDiscountFare = "150";
			} else if (path.contains("台中")) {

				fare.standardFare = "765";
				fare.standardDiscountFare = "380";
				fare.standardGroupFare = "725";
				fare.businessFare = "1095";
				fare.businessDiscountFare = "685";
				fare.businessGroupFare = "1040";
				fare.nonReservedFare = "740";
				fare.nonReservedDiscountFare = "370";
			} else if (path.contains("嘉義")) {

				fare.standardFare = "1180";
				fare.standardDiscountFare = "590";
				fare.standardGroupFare = "1120";
				fare.businessFare = "1595";
				fare.businessDiscountFare = "995";
				fare.businessGroupFare = "1515";
				fare.nonReservedFare = "1140";
				fare.nonReservedDiscountFare = "570";
			} else if (path.contains("台南")) {

				fare.standardFare = "1480";
				fare.standardDiscountFare = "740";
				fare.standardGroupFare = "1405";
				fare.businessFare = "1955";
				fare.businessDiscountFare = "1220";
				fare.businessGroupFare = "1855";
				fare.nonReservedFare = "1435";
				fare.nonReservedDiscountFare = "715";
			} else if (path.contains("左營")) {

				// 台北-左營 holds this table's largest values, for example businessFare 2140.
				fare.standardFare = "1630";
				fare.standardDiscountFare = "815";
				fare.standardGroupFare = "1545";
				fare.businessFare = "2140";
				fare.businessDiscountFare = "1335";
				fare.businessGroupFare = "2030";
				fare.nonReservedFare = "1580";
				fare.nonReservedDiscountFare = "790";
			}
		} else if (path.contains("板橋")) {
			if (path.contains("桃園")) {

				// 板橋-桃園 and 桃園-新竹 share one set of values here too. So do 新竹-台中 with 嘉義-左營 (450)
				// and 新竹-嘉義 with 台中-左營 (860).
				fare.standardFare = "140";
				fare.standardDiscountFare = "70";
				fare.standardGroupFare = "130";
				fare.businessFare = "345";
				fare.businessDiscountFare = "215";
				fare.businessGroupFare = "325";
				fare.nonReservedFare = "135";
				fare.nonReservedDiscountFare = "65";
			} else if (path.contains("新竹")) {

				fare.standardFare = "280";
				fare.standardDiscountFare = "140";
				fare.standardGroupFare = "265";
				fare.businessFare = "515";
				fare.businessDiscountFare = "320";
				fare.businessGroupFare = "485";
				fare.nonReservedFare = "270";
				fare.nonReservedDiscountFare = "135";
			} else if (path.contains("台中")) {

				fare.standardFare = "730";
				fare.standardDiscountFare = "365";
				fare.standardGroupFare = "690";
				fare.businessFare = "1060";
				fare.businessDiscountFare = "660";
				fare.businessGroupFare = "1005";
				fare.nonReservedFare = "705";
				fare.nonReservedDiscountFare = "350";
			} else if (path.contains("嘉義")) {

				fare.standardFare = "1145";
				fare.standardDiscountFare = "570";
				fare.standardGroupFare = "1085";
				fare.businessFare = "1560";
				fare.businessDiscountFare = "975";
				fare.businessGroupFare = "1480";
				fare.nonReservedFare = "1110";
				fare.nonReservedDiscountFare = "555";
			} else if (path.contains("台南")) {

				fare.standardFare = "1445";
				fare.standardDiscountFare = "720";
				fare.standardGroupFare = "1370";
				fare.businessFare = "1910";
				fare.businessDiscountFare = "1195";
				fare.businessGroupFare = "1810";
				fare.nonReservedFare = "1400";
				fare.nonReservedDiscountFare = "700";
			} else if (path.contains("左營")) {

				fare.standardFare = "1595";
				fare.standardDiscountFare = "795";
				fare.standardGroupFare = "1515";
				fare.businessFare = "2095";
				fare.businessDiscountFare = "1310";
				fare.businessGroupFare = "1990";
				fare.nonReservedFare = "1545";
				fare.nonReservedDiscountFare = "770";
			}
		} else if (path.contains("桃園")) {
			if (path.contains("新竹")) {

				fare.standardFare = "140";
				fare.standardDiscountFare = "70";
				fare.standardGroupFare = "130";
				fare.businessFare = "345";
				fare.businessDiscountFare = "215";
				fare.businessGroupFare = "325";
				fare.nonReservedFare = "135";
				fare.nonReservedDiscountFare = "65";
			} else if (path.contains("台中")) {

				fare.standardFare = "590";
				fare.standardDiscountFare = "295";
				fare.standardGroupFare = "560";
				fare.businessFare = "880";
				fare.businessDiscountFare = "550";
				fare.businessGroupFare = "835";
				fare.nonReservedFare = "570";
				fare.nonReservedDiscountFare = "285";
			} else if (path.contains("嘉義")) {

				fare.standardFare = "1005";
				fare.standardDiscountFare = "500";
				fare.standardGroupFare = "950";
				fare.businessFare = "1380";
				fare.businessDiscountFare = "865";
				fare.businessGroupFare = "1310";
				fare.nonReservedFare = "970";
				fare.nonReservedDiscountFare = "485";
			} else if (path.contains("台南")) {

				fare.standardFare = "1305";
				fare.standardDiscountFare = "650";
				fare.standardGroupFare = "1235";
				fare.businessFare = "1740";
				fare.businessDiscountFare = "1090";
				fare.businessGroupFare = "1650";
				fare.nonReservedFare = "1265";
				fare.nonReservedDiscountFare = "630";
			} else if (path.contains("左營")) {

				fare.standardFare = "1455";
				fare.standardDiscountFare = "725";
				fare.standardGroupFare = "1380";
				fare.businessFare = "1925";
				fare.businessDiscountFare = "1205";
				fare.businessGroupFare = "1825";
				fare.nonReservedFare = "1410";
				fare.nonReservedDiscountFare = "705";
			}
		} else if (path.contains("新竹")) {
			if (path.contains("台中")) {

				fare.standardFare = "450";
				fare.standardDiscountFare = "225";
				fare.standardGroupFare = "425";
				fare.businessFare = "715";
				fare.businessDiscountFare = "445";
				fare.businessGroupFare = "675";
				fare.nonReservedFare = "435";
				fare.nonReservedDiscountFare = "215";
			} else if (path.contains("嘉義")) {

				fare.standardFare = "860";
				fare.standardDiscountFare = "430";
				fare.standardGroupFare = "815";
				fare.businessFare = "1215";
				fare.businessDiscountFare = "760";
				fare.businessGroupFare = "1150";
				fare.nonReservedFare = "830";
				fare.nonReservedDiscountFare = "415";
			} else if (path.contains("台南")) {

				fare.standardFare = "1160";
				fare.standardDiscountFare = "580";
				fare.standardGroupFare = "1100";
				fare.businessFare = "1565";
				fare.businessDiscountFare = "980";
				fare.businessGroupFare = "1485";
				fare.nonReservedFare = "1125";
				fare.nonReservedDiscountFare = "560";
			} else if (path.contains("左營")) {

				fare.standardFare = "1310";
				fare.standardDiscountFare = "655";
				fare.standardGroupFare = "1240";
				fare.businessFare = "1750";
				fare.businessDiscountFare = "1095";
				fare.businessGroupFare = "1660";
				fare.nonReservedFare = "1270";
				fare.nonReservedDiscountFare = "635";
			}
		} else if (path.contains("台中")) {
			if (path.contains("嘉義")) {

				fare.standardFare = "410";
				fare.standardDiscountFare = "205";
				fare.standardGroupFare = "385";
				fare.businessFare = "670";
				fare.businessDiscountFare = "420";
				fare.businessGroupFare = "635";
				fare.nonReservedFare = "395";
				fare.nonReservedDiscountFare = "195";
			} else if (path.contains("台南")) {

				fare.standardFare = "710";
				fare.standardDiscountFare = "355";
				fare.standardGroupFare = "670";
				fare.businessFare = "1030";
				fare.businessDiscountFare = "645";
				fare.businessGroupFare = "975";
				fare.nonReservedFare = "685";
				fare.nonReservedDiscountFare = "340";
			} else if (path.contains("左營")) {

				fare.standardFare = "860";
				fare.standardDiscountFare = "430";
				fare.standardGroupFare = "815";
				fare.businessFare = "1215";
				fare.businessDiscountFare = "760";
				fare.businessGroupFare = "1150";
				fare.nonReservedFare = "830";
				fare.nonReservedDiscountFare = "415";
			}
		} else if (path.contains("嘉義")) {
			if (path.contains("台南")) {

				fare.standardFare = "295";
				fare.standardDiscountFare = "145";
				fare.standardGroupFare = "280";
				fare.businessFare = "540";
				fare.businessDiscountFare = "340";
				fare.businessGroupFare = "510";
				fare.nonReservedFare = "285";
				fare.nonReservedDiscountFare = "140";
			} else if (path.contains("左營")) {

				fare.standardFare = "450";
				fare.standardDiscountFare = "225";
				fare.standardGroupFare = "425";
				fare.businessFare = "715";
				fare.businessDiscountFare = "445";
				fare.businessGroupFare = "675";
				fare.nonReservedFare = "435";
				fare.nonReservedDiscountFare = "215";
			}
		} else if (path.contains("台南")) {
			if (path.contains("左營")) {

				fare.standardFare = "150";
				fare.standardDiscountFare = "75";
				fare.standardGroupFare = "140";
				fare.businessFare = "355";
				fare.businessDiscountFare = "220";
				fare.businessGroupFare = "335";
				fare.nonReservedFare = "145";
				fare.nonReservedDiscountFare = "70";
			}
		}
		// As in getFare, the result is never null, and an unmatched pair comes back with no field
		// set.
		return fare;
	}
}
