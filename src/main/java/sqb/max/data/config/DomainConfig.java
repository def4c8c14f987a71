/*
 * Holds host settings as static constants that are fixed once, when the class is first
 * initialized. The first three come from AppConstants, and the rest are keyed lookups through
 * ConfigOverride, mostly in master and slave pairs per service. Every field is static final, so a
 * change to the config source after the class has loaded is not seen here. Lookups run in
 * declaration order during class initialization.
 */
package sqb.max.data.config;

import com.weltanix.app.util.ConfigOverride;

import sqb.max.AppConstants;

public final class DomainConfig {

    public static final String MASTER_DOMAIN = AppConstants.getMasterDomain();
    public static final String SLAVE_DOMAIN = AppConstants.getSlaveDomain();
    public static final String DOMAIN = AppConstants.DOMAIN;
    // 渠道号（请求中的 vc/agentid）与接口共享密钥（请求中的 vi）
    public static final String channelCode = AppConstants.channel;
    /**
     * Unlike its neighbours, this key is a literal in the class rather than a value read from
     * AppConstants or the config section.
     */
    public static final String sharedKey = "YOUR_SHARED_KEY";
    // The values below are read from the "domain_config" section.
    public static final String V_MASTER_DOMAIN = ConfigOverride.getConfigValue("domain_config", "VMASTDOMAIN");
    public static final String V_SLAVE_DOMAIN = ConfigOverride.getConfigValue("domain_config", "VSLAVEDOMAIN");
    public static final String D_MASTER_DOMAIN = ConfigOverride.getConfigValue("domain_config", "DMASTDOMAIN");
    public static final String D_SLAVE_DOMAIN = ConfigOverride.getConfigValue("domain_config", "DSLAVEDOMAIN");
    public static final String C_MASTER_DOMAIN = ConfigOverride.getConfigValue("domain_config", "CMASTDOMAIN");
    public static final String C_SLAVE_DOMAIN = ConfigOverride.getConfigValue("domain_config", "CSLAVEDOMAIN");
    public static final String FIND_SCREEN_INFO_DOMAIN = ConfigOverride.getConfigValue("domain_config", "FINDSCREEN_INFO_DOMAIN");
    public static final String SNS_MASTER_DOMAIN = ConfigOverride.getConfigValue("domain_config", "SNS_MASTDOMAIN");
    public static final String SNS_SLAVE_DOMAIN = ConfigOverride.getConfigValue("domain_config", "SNS_SLAVEDOMAIN");
    public static final String REG_MASTER_DOMAIN = ConfigOverride.getConfigValue("domain_config", "REG_MASTDOMAIN");
    public static final String REG_SLAVE_DOMAIN = ConfigOverride.getConfigValue("domain_config", "REG_SLAVEDOMAIN");
    public static final String M_UPLOAD_CONTACTS = ConfigOverride.getConfigValue("domain_config", "M_UPLOAD_CONTACTS");
    public static final String S_UPLOAD_CONTACTS = ConfigOverride.getConfigValue("domain_config", "S_UPLOAD_CONTACTS");
    public static final String FEEDBACK_DOMAIN = ConfigOverride.getConfigValue("domain_config", "FEED_BACK_DOMIN");
    public static final String PUSH_ACTION_MASTER_DOMAIN = ConfigOverride.getConfigValue("domain_config", "PUSH_ACTION_MASTDOMAIN");
    /**
     * Three failure-report hosts follow, one per mobile carrier key, each read separately from the
     * same section.
     */
    public static final String REPORT_FAILED_URL_DOMAIN_MOBILE = ConfigOverride.getConfigValue("domain_config", "REPORT_FAILED_URL_DOMAIN_MOBILE");
    public static final String REPORT_FAILED_URL_DOMAIN_UNICOM = ConfigOverride.getConfigValue("domain_config", "REPORT_FAILED_URL_DOMAIN_UNICOM");
    public static final String REPORT_FAILED_URL_DOMAIN_TELECOM = ConfigOverride.getConfigValue("domain_config", "REPORT_FAILED_URL_DOMAIN_TELECOM");
}
