/*
 * Seeds the book database with a fixed list of 227 groups and reports how many that list holds.
 * populateGroups sends each group to BookDatabase.insertGroup one at a time, in ascending id order
 * from 1001 to 1227. Each group gets the same number as both of its first two constructor
 * arguments, a name derived from that number, and "-" as its description. getGroupCount never
 * reads the database; it returns a constant that matches the number of insert calls, so the two
 * agree only while both are edited together. No state is kept between calls, and nothing here
 * limits how often or in what order the two methods are called.
 */
package com.quadetec.books.madaniphool.catalog;

import com.quadetec.books.madaniphool.database.BookDatabase;
import com.quadetec.books.madaniphool.model.Group;

/**
 * Has no instance state. Both members are static, so callers use the class directly and an
 * instance would give them nothing more.
 */
public class GroupCatalog {
	/**
	 * Equals the number of insertGroup calls in populateGroups: ids run from 1001 to 1227
	 * inclusive, and 1227 - 1001 + 1 = 227. If a row is added or removed there without changing
	 * this value, getGroupCount reports a count the inserted data does not have. Because it is
	 * private and final, it can only change by editing this line.
	 */
	private final static int GROUP_COUNT = 227;
	
	// Stores every group with a placeholder description
	public static void populateGroups() {
		// Every row follows one pattern. For a group number n from 1 to 227, the id is 1000 + n,
		// the second argument repeats that id, and the name is "Group " followed by n. This first
		// row is n = 1, giving id 1001 and name "Group 01". Rows run in strictly ascending id
		// order, so a row's id alone shows where it sits in the sequence. No loop builds them, so
		// a change to the pattern has to be made on every row.
		BookDatabase.insertGroup(new Group(1001, 1001, "Group 01","-"));
		// The fourth argument is the same "-" on every row, so no two groups differ by
		// description; only the id and the name tell them apart.
		BookDatabase.insertGroup(new Group(1002, 1002, "Group 02","-"));
		BookDatabase.insertGroup(new Group(1003, 1003, "Group 03","-"));
		BookDatabase.insertGroup(new Group(1004, 1004, "Group 04","-"));
		BookDatabase.insertGroup(new Group(1005, 1005, "Group 05","-"));
		BookDatabase.insertGroup(new Group(1006, 1006, "Group 06","-"));
		BookDatabase.insertGroup(new Group(1007, 1007, "Group 07","-"));
		BookDatabase.insertGroup(new Group(1008, 1008, "Group 08","-"));
		// Names for n below 10 carry a leading zero, as in "Group 09" for id 1009. That makes
		// these nine numbers two digits wide, like "Group 10" on the next row.
		BookDatabase.insertGroup(new Group(1009, 1009, "Group 09","-"));
		// From here on the number in the name has no padding, so its width follows n: two digits
		// through id 1099 and three from id 1100. Sorting names as text therefore stops matching
		// id order past this range, because "Group 100" sorts before "Group 11" when '0' is
		// compared with '1'.
		BookDatabase.insertGroup(new Group(1010, 1010, "Group 10","-"));
		BookDatabase.insertGroup(new Group(1011, 1011, "Group 11","-"));
		BookDatabase.insertGroup(new Group(1012, 1012, "Group 12","-"));
		BookDatabase.insertGroup(new Group(1013, 1013, "Group 13","-"));
		BookDatabase.insertGroup(new Group(1014, 1014, "Group 14","-"));
		BookDatabase.insertGroup(new Group(1015, 1015, "Group 15","-"));
		BookDatabase.insertGroup(new Group(1016, 1016, "Group 16","-"));
		BookDatabase.insertGroup(new Group(1017, 1017, "Group 17","-"));
		BookDatabase.insertGroup(new Group(1018, 1018, "Group 18","-"));
		BookDatabase.insertGroup(new Group(1019, 1019, "Group 19","-"));
		BookDatabase.insertGroup(new Group(1020, 1020, "Group 20","-"));
		BookDatabase.insertGroup(new Group(1021, 1021, "Group 21","-"));
		BookDatabase.insertGroup(new Group(1022, 1022, "Group 22","-"));
		BookDatabase.insertGroup(new Group(1023, 1023, "Group 23","-"));
		BookDatabase.insertGroup(new Group(1024, 1024, "Group 24","-"));
		BookDatabase.insertGroup(new Group(1025, 1025, "Group 25","-"));
		BookDatabase.insertGroup(new Group(1026, 1026, "Group 26","-"));
		BookDatabase.insertGroup(new Group(1027, 1027, "Group 27","-"));
		BookDatabase.insertGroup(new Group(1028, 1028, "Group 28","-"));
		BookDatabase.insertGroup(new Group(1029, 1029, "Group 29","-"));
		BookDatabase.insertGroup(new Group(1030, 1030, "Group 30","-"));
		BookDatabase.insertGroup(new Group(1031, 1031, "Group 31","-"));
		BookDatabase.insertGroup(new Group(1032, 1032, "Group 32","-"));
		BookDatabase.insertGroup(new Group(1033, 1033, "Group 33","-"));
		BookDatabase.insertGroup(new Group(1034, 1034, "Group 34","-"));
		BookDatabase.insertGroup(new Group(1035, 1035, "Group 35","-"));
		BookDatabase.insertGroup(new Group(1036, 1036, "Group 36","-"));
		BookDatabase.insertGroup(new Group(1037, 1037, "Group 37","-"));
		BookDatabase.insertGroup(new Group(1038, 1038, "Group 38","-"));
		BookDatabase.insertGroup(new Group(1039, 1039, "Group 39","-"));
		BookDatabase.insertGroup(new Group(1040, 1040, "Group 40","-"));
		BookDatabase.insertGroup(new Group(1041, 1041, "Group 41","-"));
		BookDatabase.insertGroup(new Group(1042, 1042, "Group 42","-"));
		BookDatabase.insertGroup(new Group(1043, 1043, "Group 43","-"));
		BookDatabase.insertGroup(new Group(1044, 1044, "Group 44","-"));
		BookDatabase.insertGroup(new Group(1045, 1045, "Group 45","-"));
		BookDatabase.insertGroup(new Group(1046, 1046, "Group 46","-"));
		BookDatabase.insertGroup(new Group(1047, 1047, "Group 47","-"));
		BookDatabase.insertGroup(new Group(1048, 1048, "Group 48","-"));
		BookDatabase.insertGroup(new Group(1049, 1049, "Group 49","-"));
		BookDatabase.insertGroup(new Group(1050, 1050, "Group 50","-"));
		BookDatabase.insertGroup(new Group(1051, 1051, "Group 51","-"));
		BookDatabase.insertGroup(new Group(1052, 1052, "Group 52","-"));
		BookDatabase.insertGroup(new Group(1053, 1053, "Group 53","-"));
		BookDatabase.insertGroup(new Group(1054, 1054, "Group 54","-"));
		BookDatabase.insertGroup(new Group(1055, 1055, "Group 55","-"));
		BookDatabase.insertGroup(new Group(1056, 1056, "Group 56","-"));
		BookDatabase.insertGroup(new Group(1057, 1057, "Group 57","-"));
		BookDatabase.insertGroup(new Group(1058, 1058, "Group 58","-"));
		BookDatabase.insertGroup(new Group(1059, 1059, "Group 59","-"));
		BookDatabase.insertGroup(new Group(1060, 1060, "Group 60","-"));
		BookDatabase.insertGroup(new Group(1061, 1061, "Group 61","-"));
		BookDatabase.insertGroup(new Group(1062, 1062, "Group 62","-"));
		BookDatabase.insertGroup(new Group(1063, 1063, "Group 63","-"));
		BookDatabase.insertGroup(new Group(1064, 1064, "Group 64","-"));
		BookDatabase.insertGroup(new Group(1065, 1065, "Group 65","-"));
		BookDatabase.insertGroup(new Group(1066, 1066, "Group 66","-"));
		BookDatabase.insertGroup(new Group(1067, 1067, "Group 67","-"));
		BookDatabase.insertGroup(new Group(1068, 1068, "Group 68","-"));
		BookDatabase.insertGroup(new Group(1069, 1069, "Group 69","-"));
		BookDatabase.insertGroup(new Group(1070, 1070, "Group 70","-"));
		BookDatabase.insertGroup(new Group(1071, 1071, "Group 71","-"));
		BookDatabase.insertGroup(new Group(1072, 1072, "Group 72","-"));
		BookDatabase.insertGroup(new Group(1073, 1073, "Group 73","-"));
		BookDatabase.insertGroup(new Group(1074, 1074, "Group 74","-"));
		BookDatabase.insertGroup(new Group(1075, 1075, "Group 75","-"));
		BookDatabase.insertGroup(new Group(1076, 1076, "Group 76","-"));
		BookDatabase.insertGroup(new Group(1077, 1077, "Group 77","-"));
		BookDatabase.insertGroup(new Group(1078, 1078, "Group 78","-"));
		BookDatabase.insertGroup(new Group(1079, 1079, "Group 79","-"));
		BookDatabase.insertGroup(new Group(1080, 1080, "Group 80","-"));
		BookDatabase.insertGroup(new Group(1081, 1081, "Group 81","-"));
		BookDatabase.insertGroup(new Group(1082, 1082, "Group 82","-"));
		BookDatabase.insertGroup(new Group(1083, 1083, "Group 83","-"));
		BookDatabase.insertGroup(new Group(1084, 1084, "Group 84","-"));
		BookDatabase.insertGroup(new Group(1085, 1085, "Group 85","-"));
		BookDatabase.insertGroup(new Group(1086, 1086, "Group 86","-"));
		BookDatabase.insertGroup(new Group(1087, 1087, "Group 87","-"));
		BookDatabase.insertGroup(new Group(1088, 1088, "Group 88","-"));
		BookDatabase.insertGroup(new Group(1089, 1089, "Group 89","-"));
		BookDatabase.insertGroup(new Group(1090, 1090, "Group 90","-"));
		BookDatabase.insertGroup(new Group(1091, 1091, "Group 91","-"));
		BookDatabase.insertGroup(new Group(1092, 1092, "Group 92","-"));
		BookDatabase.insertGroup(new Group(1093, 1093, "Group 93","-"));
		BookDatabase.insertGroup(new Group(1094, 1094, "Group 94","-"));
		BookDatabase.insertGroup(new Group(1095, 1095, "Group 95","-"));
		BookDatabase.insertGroup(new Group(1096, 1096, "Group 96","-"));
		BookDatabase.insertGroup(new Group(1097, 1097, "Group 97","-"));
		BookDatabase.insertGroup(new Group(1098, 1098, "Group 98","-"));
		BookDatabase.insertGroup(new Group(1099, 1099, "Group 99","-"));
		// First three-digit name: id 1100 gives n = 100 and "Group 100". Every later row keeps
		// three digits up to the last one.
		BookDatabase.insertGroup(new Group(1100, 1100, "Group 100","-"));
		BookDatabase.insertGroup(new Group(1101, 1101, "Group 101","-"));
		BookDatabase.insertGroup(new Group(1102, 1102, "Group 102","-"));
		BookDatabase.insertGroup(new Group(1103, 1103, "Group 103","-"));
		BookDatabase.insertGroup(new Group(1104, 1104, "Group 104","-"));
		BookDatabase.insertGroup(new Group(1105, 1105, "Group 105","-"));
		BookDatabase.insertGroup(new Group(1106, 1106, "Group 106","-"));
		BookDatabase.insertGroup(new Group(1107, 1107, "Group 107","-"));
		BookDatabase.insertGroup(new Group(1108, 1108, "Group 108","-"));
		BookDatabase.insertGroup(new Group(1109, 1109, "Group 109","-"));
		BookDatabase.insertGroup(new Group(1110, 1110, "Group 110","-"));
		BookDatabase.insertGroup(new Group(1111, 1111, "Group 111","-"));
		BookDatabase.insertGroup(new Group(1112, 1112, "Group 112","-"));
		BookDatabase.insertGroup(new Group(1113, 1113, "Group 113","-"));
		BookDatabase.insertGroup(new Group(1114, 1114, "Group 114","-"));
		BookDatabase.insertGroup(new Group(1115, 1115, "Group 115","-"));
		BookDatabase.insertGroup(new Group(1116, 1116, "Group 116","-"));
		BookDatabase.insertGroup(new Group(1117, 1117, "Group 117","-"));
		BookDatabase.insertGroup(new Group(1118, 1118, "Group 118","-"));
		BookDatabase.insertGroup(new Group(1119, 1119, "Group 119","-"));
		BookDatabase.insertGroup(new Group(1120, 1120, "Group 120","-"));
		BookDatabase.insertGroup(new Group(1121, 1121, "Group 121","-"));
		BookDatabase.insertGroup(new Group(1122, 1122, "Group 122","-"));
		BookDatabase.insertGroup(new Group(1123, 1123, "Group 123","-"));
		BookDatabase.insertGroup(new Group(1124, 1124, "Group 124","-"));
		BookDatabase.insertGroup(new Group(1125, 1125, "Group 125","-"));
		BookDatabase.insertGroup(new Group(1126, 1126, "Group 126","-"));
		BookDatabase.insertGroup(new Group(1127, 1127, "Group 127","-"));
		BookDatabase.insertGroup(new Group(1128, 1128, "Group 128","-"));
		BookDatabase.insertGroup(new Group(1129, 1129, "Group 129","-"));
		BookDatabase.insertGroup(new Group(1130, 1130, "Group 130","-"));
		BookDatabase.insertGroup(new Group(1131, 1131, "Group 131","-"));
		BookDatabase.insertGroup(new Group(1132, 1132, "Group 132","-"));
		BookDatabase.insertGroup(new Group(1133, 1133, "Group 133","-"));
		BookDatabase.insertGroup(new Group(1134, 1134, "Group 134","-"));
		BookDatabase.insertGroup(new Group(1135, 1135, "Group 135","-"));
		BookDatabase.insertGroup(new Group(1136, 1136, "Group 136","-"));
		BookDatabase.insertGroup(new Group(1137, 1137, "Group 137","-"));
		BookDatabase.insertGroup(new Group(1138, 1138, "Group 138","-"));
		BookDatabase.insertGroup(new Group(1139, 1139, "Group 139","-"));
		BookDatabase.insertGroup(new Group(1140, 1140, "Group 140","-"));
		BookDatabase.insertGroup(new Group(1141, 1141, "Group 141","-"));
		BookDatabase.insertGroup(new Group(1142, 1142, "Group 142","-"));
		BookDatabase.insertGroup(new Group(1143, 1143, "Group 143","-"));
		BookDatabase.insertGroup(new Group(1144, 1144, "Group 144","-"));
		BookDatabase.insertGroup(new Group(1145, 1145, "Group 145","-"));
		BookDatabase.insertGroup(new Group(1146, 1146, "Group 146","-"));
		BookDatabase.insertGroup(new Group(1147, 1147, "Group 147","-"));
		BookDatabase.insertGroup(new Group(1148, 1148, "Group 148","-"));
		BookDatabase.insertGroup(new Group(1149, 1149, "Group 149","-"));
		BookDatabase.insertGroup(new Group(1150, 1150, "Group 150","-"));
		BookDatabase.insertGroup(new Group(1151, 1151, "Group 151","-"));
		BookDatabase.insertGroup(new Group(1152, 1152, "Group 152","-"));
		BookDatabase.insertGroup(new Group(1153, 1153, "Group 153","-"));
		BookDatabase.insertGroup(new Group(1154, 1154, "Group 154","-"));
		BookDatabase.insertGroup(new Group(1155, 1155, "Group 155","-"));
		BookDatabase.insertGroup(new Group(1156, 1156, "Group 156","-"));
		BookDatabase.insertGroup(new Group(1157, 1157, "Group 157","-"));
		BookDatabase.insertGroup(new Group(1158, 1158, "Group 158","-"));
		BookDatabase.insertGroup(new Group(1159, 1159, "Group 159","-"));
		BookDatabase.insertGroup(new Group(1160, 1160, "Group 160","-"));
		BookDatabase.insertGroup(new Group(1161, 1161, "Group 161","-"));
		BookDatabase.insertGroup(new Group(1162, 1162, "Group 162","-"));
		BookDatabase.insertGroup(new Group(1163, 1163, "Group 163","-"));
		BookDatabase.insertGroup(new Group(1164, 1164, "Group 164","-"));
		BookDatabase.insertGroup(new Group(1165, 1165, "Group 165","-"));
		BookDatabase.insertGroup(new Group(1166, 1166, "Group 166","-"));
		BookDatabase.insertGroup(new Group(1167, 1167, "Group 167","-"));
		BookDatabase.insertGroup(new Group(1168, 1168, "Group 168","-"));
		BookDatabase.insertGroup(new Group(1169, 1169, "Group 169","-"));
		BookDatabase.insertGroup(new Group(1170, 1170, "Group 170","-"));
		BookDatabase.insertGroup(new Group(1171, 1171, "Group 171","-"));
		BookDatabase.insertGroup(new Group(1172, 1172, "Group 172","-"));
		BookDatabase.insertGroup(new Group(1173, 1173, "Group 173","-"));
		BookDatabase.insertGroup(new Group(1174, 1174, "Group 174","-"));
		BookDatabase.insertGroup(new Group(1175, 1175, "Group 175","-"));
		BookDatabase.insertGroup(new Group(1176, 1176, "Group 176","-"));
		BookDatabase.insertGroup(new Group(1177, 1177, "Group 177","-"));
		BookDatabase.insertGroup(new Group(1178, 1178, "Group 178","-"));
		BookDatabase.insertGroup(new Group(1179, 1179, "Group 179","-"));
		BookDatabase.insertGroup(new Group(1180, 1180, "Group 180","-"));
		BookDatabase.insertGroup(new Group(1181, 1181, "Group 181","-"));
		BookDatabase.insertGroup(new Group(1182, 1182, "Group 182","-"));
		BookDatabase.insertGroup(new Group(1183, 1183, "Group 183","-"));
		BookDatabase.insertGroup(new Group(1184, 1184, "Group 184","-"));
		BookDatabase.insertGroup(new Group(1185, 1185, "Group 185","-"));
		BookDatabase.insertGroup(new Group(1186, 1186, "Group 186","-"));
		BookDatabase.insertGroup(new Group(1187, 1187, "Group 187","-"));
		BookDatabase.insertGroup(new Group(1188, 1188, "Group 188","-"));
		BookDatabase.insertGroup(new Group(1189, 1189, "Group 189","-"));
		BookDatabase.insertGroup(new Group(1190, 1190, "Group 190","-"));
		BookDatabase.insertGroup(new Group(1191, 1191, "Group 191","-"));
		BookDatabase.insertGroup(new Group(1192, 1192, "Group 192","-"));
		BookDatabase.insertGroup(new Group(1193, 1193, "Group 193","-"));
		BookDatabase.insertGroup(new Group(1194, 1194, "Group 194","-"));
		BookDatabase.insertGroup(new Group(1195, 1195, "Group 195","-"));
		BookDatabase.insertGroup(new Group(1196, 1196, "Group 196","-"));
		BookDatabase.insertGroup(new Group(1197, 1197, "Group 197","-"));
		BookDatabase.insertGroup(new Group(1198, 1198, "Group 198","-"));
		BookDatabase.insertGroup(new Group(1199, 1199, "Group 199","-"));
		BookDatabase.insertGroup(new Group(1200, 1200, "Group 200","-"));
		BookDatabase.insertGroup(new Group(1201, 1201, "Group 201","-"));
		BookDatabase.insertGroup(new Group(1202, 1202, "Group 202","-"));
		BookDatabase.insertGroup(new Group(1203, 1203, "Group 203","-"));
		BookDatabase.insertGroup(new Group(1204, 1204, "Group 204","-"));
		BookDatabase.insertGroup(new Group(1205, 1205, "Group 205","-"));
		BookDatabase.insertGroup(new Group(1206, 1206, "Group 206","-"));
		BookDatabase.insertGroup(new Group(1207, 1207, "Group 207","-"));
		BookDatabase.insertGroup(new Group(1208, 1208, "Group 208","-"));
		BookDatabase.insertGroup(new Group(1209, 1209, "Group 209","-"));
		BookDatabase.insertGroup(new Group(1210, 1210, "Group 210","-"));
		BookDatabase.insertGroup(new Group(1211, 1211, "Group 211","-"));
		BookDatabase.insertGroup(new Group(1212, 1212, "Group 212","-"));
		BookDatabase.insertGroup(new Group(1213, 1213, "Group 213","-"));
		BookDatabase.insertGroup(new Group(1214, 1214, "Group 214","-"));
		BookDatabase.insertGroup(new Group(1215, 1215, "Group 215","-"));
		BookDatabase.insertGroup(new Group(1216, 1216, "Group 216","-"));
		BookDatabase.insertGroup(new Group(1217, 1217, "Group 217","-"));
		BookDatabase.insertGroup(new Group(1218, 1218, "Group 218","-"));
		BookDatabase.insertGroup(new Group(1219, 1219, "Group 219","-"));
		BookDatabase.insertGroup(new Group(1220, 1220, "Group 220","-"));
		BookDatabase.insertGroup(new Group(1221, 1221, "Group 221","-"));
		BookDatabase.insertGroup(new Group(1222, 1222, "Group 222","-"));
		BookDatabase.insertGroup(new Group(1223, 1223, "Group 223","-"));
		BookDatabase.insertGroup(new Group(1224, 1224, "Group 224","-"));
		BookDatabase.insertGroup(new Group(1225, 1225, "Group 225","-"));
		BookDatabase.insertGroup(new Group(1226, 1226, "Group 226","-"));
		// Last row: n = 227, id 1227, the value GROUP_COUNT counts up to. If insertGroup throws on
		// any earlier row, the method stops there, and this row and every row after the failing
		// one are never passed on.
		BookDatabase.insertGroup(new Group(1227, 1227, "Group 227","-"));
	}

	/**
	 * Returns the fixed total rather than counting stored groups. It gives 227 before
	 * populateGroups has run, after it has run more than once, and after a run that stopped early
	 * on an exception.
	 */
	public static int getGroupCount() {
		return GROUP_COUNT;
	}
}
