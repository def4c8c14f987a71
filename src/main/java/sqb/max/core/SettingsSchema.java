/*
 * Describes the settings table HBSystem as three index-aligned arrays: column names, values for
 * its first row, and SQL types. TableSchema and SqbDatabaseHelper.onCreate read these arrays.
 */
package sqb.max.core;

import sqb.max.data.config.DomainConfig;

public final class SettingsSchema {

	/**
	 * Forty-two columns; index 0 is the autoincrement id.
	 */
	public static final String[] settingKeys = new String[] { "id", "VERSION", "f", "userPhone", "account",
			"password", "userlevel", "usersetinfo", "nickname", "userhead", "proxy", "voipAddress", "voipFlag",
			"vMastDomain", "vSlaveDomain", "dMastDomain", "dSlaveDomain", "cMastDomain", "cSlaveDomain",
			"proxyDomain", "domainPage", "contactMastDomain", "contactSlaveDomain", "missingCallSlaveDomain",
			"telecomCmwapdomain", "shoppingSlaveDomain", "snsMastDomain", "snsSlaveDomain", "runTimes",
			"regMastDomain", "regSlaveDomain", "smsDomainPage", "field1", "field2", "field3", "field4", "field5",
			"field6", "field7", "field8", "field9", "field10" };

	/**
	 * Holds 41 values, one per column after id. onCreate inserts them starting at settingKeys[1],
	 * so settingDefaults[k] belongs to settingKeys[k + 1]; for example, entry 5, "-1", fills
	 * userlevel. A new column needs its value added here at the matching position.
	 */
	public static final String[] settingDefaults = new String[] { DomainConfig.sharedKey, DomainConfig.channelCode, "",
			"", "", "-1", "", "", "", "", "203.0.113.86", "1", DomainConfig.V_MASTER_DOMAIN,
			DomainConfig.V_SLAVE_DOMAIN, DomainConfig.D_MASTER_DOMAIN, DomainConfig.D_SLAVE_DOMAIN,
			DomainConfig.C_MASTER_DOMAIN, DomainConfig.C_SLAVE_DOMAIN, "http://10.0.0.172:80",
			"/portal/android20.do", DomainConfig.M_UPLOAD_CONTACTS,
			DomainConfig.S_UPLOAD_CONTACTS, DomainConfig.D_MASTER_DOMAIN, DomainConfig.D_SLAVE_DOMAIN,
			"http://10.0.0.200:80", DomainConfig.SNS_MASTER_DOMAIN, DomainConfig.SNS_SLAVE_DOMAIN, "0",
			DomainConfig.REG_MASTER_DOMAIN, DomainConfig.REG_SLAVE_DOMAIN, "/pull", "", "", "", "", "", "", "", "", "",
			"" };

	/**
	 * Aligned with settingKeys, 42 entries; only id is an integer key.
	 */
	public static final String[] columnTypes = new String[] { "INTEGER PRIMARY KEY AUTOINCREMENT", "VARCHAR", "VARCHAR",
			"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
			"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
			"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
			"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
			"VARCHAR", "VARCHAR", "VARCHAR" };

}
