package sqb.max;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import sqb.max.project.im.MaxApplication;

/**
 * 读取随应用发布的配置：每个配置段是 assets 下的一个“段名.properties”文件（key = value），
 * 如 domain_config 段即 assets/domain_config.properties。
 */
public final class AppConfig {

	/** 已读入的配置段，段名 → Properties */
	private static HashMap sections = new HashMap();

	/**
	 * 取配置段中某项的值
	 * 
	 * @param section
	 *            配置段名，如 domain_config
	 * @param key
	 *            配置项名，如 VMASTDOMAIN
	 * @return 配置值，段或项不存在时为null
	 */
	public static synchronized String getValue(String section, String key) {
		Properties props = (Properties) sections.get(section);
		if (props == null) {
			props = new Properties();
			try {
				InputStream in = MaxApplication.getInstance().getAssets().open(section + ".properties");
				props.load(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			sections.put(section, props);
		}
		return props.getProperty(key);
	}
}
