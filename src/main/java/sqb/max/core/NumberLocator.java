/*
 * Turns a phone number into a place name and code read from the app's private NUMBER_DATA file,
 * using the section offsets from NumberRangeLoader. lookupNumber routes by prefix and length to
 * one of three readers. Each reader returns {place, code}, with empty strings when nothing
 * matches, and on its normal path caches the place in MaxApplication under the queried number.
 */
package sqb.max.core;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import com.weltanix.app.util.IndexFileSearch;

import sqb.max.project.im.MaxApplication;

/**
 * 号码归属地查询
 */
public final class NumberLocator {

    /**归属地数据范围**/
    private int[] offsets = null;

    private Context context;
    /**
     * If the range file cannot be read, offsets stays null and every later lookup that indexes it
     * gives the empty result.
     */
    public NumberLocator(Context context){
        try {
            this.context=context;
            offsets = NumberRangeLoader.getRanges(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * 查询手机号码所属地
     */
    private String[] lookupMobile(String phone)  {
        String[] result = new String[]{"",""};
        try {
            Integer dataPos = 0;
            // The first seven digits are the key, e.g. 1391234 for 13912345678; a non-digit there
            // throws and is caught below, leaving the empty pair.
            Integer searchMobile = Integer.valueOf(phone.substring(0, 7));

            // Dividing by 100000 keeps the two leading digits, so 1391234 gives 13; prefixes
            // without a segment return at once without caching.
            int first = searchMobile.intValue() / 100000;
            if (first == 13) {
                dataPos = IndexFileSearch.findIndexedValue(this.context,
                        "NUMBER_DATA", 0, offsets[0],
                        searchMobile);
            } else if (first == 14) {
                dataPos = IndexFileSearch.findIndexedValue(this.context,
                        "NUMBER_DATA", offsets[0], offsets[1],
                        searchMobile);
            } else if (first == 15) {
                dataPos = IndexFileSearch.findIndexedValue(this.context,
                        "NUMBER_DATA", offsets[1], offsets[2],
                        searchMobile);
            } else if (first == 17) {
                dataPos = IndexFileSearch.findIndexedValue(this.context,
                        "NUMBER_DATA", offsets[2], offsets[3],
                        searchMobile);
            } else if (first == 18) {
                dataPos = IndexFileSearch.findIndexedValue(this.context,
                        "NUMBER_DATA", offsets[3], offsets[4],
                        searchMobile);
            }
            else {
                return result;
            }
            // Only the last three digits of the indexed value are used, as a 1-based record number
            // with 0 meaning no match; record n starts at offsets[4] + (n - 1) * 44.
            dataPos = (dataPos % 1000);
            if (dataPos > 0) {
                DataInputStream inStream = new DataInputStream(this.context.openFileInput("NUMBER_DATA"));
                inStream.skip((dataPos - 1) * 44 + offsets[4]);
                // Records read as "first,second,code": "A,B,0755" gives {"A B", "0755"}, while
                // "A,A,010" collapses to {"A", "010"}.
                String[] citys = inStream.readUTF().split(",");
                if (citys[0].equals(citys[1]))
                    result[0] = citys[0];
                else {
                    result[0] = citys[0] + " " + citys[1];
                }
                result[1] = citys[2];
                inStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after the catch as well, so failed lookups are cached as an empty place.
        MaxApplication.getInstance().putNumberLocation(phone, result[0]);
        return result;
    }

    /**
     * 查询固话所属地
     */
    private String[] lookupLandline(String lLandline) throws IOException {
        String[] result = new String[]{"",""};
        String lAreaNum = null;
        // 02112345678 gives 021, while 07551234567 gives 0755.
        if (lLandline.startsWith("01") || (lLandline.startsWith("02"))) {
            lAreaNum = lLandline.substring(0, 3);
        } else {
            lAreaNum = lLandline.substring(0, 4);
        }
        File file = context.getFileStreamPath("NUMBER_DATA");
        RandomAccessFile raFile = new RandomAccessFile(file, "r");
        int end = 413;
        // Linear scan of the first 413 domestic records, stopping at the first whose code field
        // equals the area code.
        for (int i = 0; i < end; i += 1) {
            raFile.seek(i * 44 + offsets[4]);
            String[] citys = raFile.readUTF().split(",");
            if(lAreaNum.equals(citys[2])){
                if (citys[0].equals(citys[1]))
                    result[0] = citys[0];
                else {
                    result[0] = citys[0] + " " + citys[1];
                }
                result[1] = citys[2];
                break;
            }
        }
        raFile.close();
        MaxApplication.getInstance().putNumberLocation(lLandline, result[0]);
        return result;
    }

    /**
     * 查询国际电话所属地
     */
    private String[] lookupInternational(String phone) throws IOException {
        String[] result = new String[]{"",""};
        // First candidate is the four digits after 00, e.g. 00441234567890 gives 4412.
        String lAreaNum = phone.substring(2, 6);
        File file = context.getFileStreamPath("NUMBER_DATA");
        RandomAccessFile raFile = new RandomAccessFile(file, "r");
        int end = offsets[9];
        for (int i = 0; i < end; i += 1) {
            raFile.seek(i * 35 + offsets[5]);
            String[] citys = raFile.readUTF().split(",");
            // 到达这几条记录时区号缩短一位
            if (i == offsets[6] || i == offsets[7] || i == offsets[8])
                lAreaNum = lAreaNum.substring(0, lAreaNum.length() - 1);
            // The candidate loses one digit at each of the three marks, so records before
            // offsets[6] are compared on four digits and those from offsets[8] on are compared on
            // one; each record is "name,code".
            if (lAreaNum.equals(citys[1])) {
                result[0] = citys[0];
                result[1] = citys[1];
                break;
            }
        }
        raFile.close();
        MaxApplication.getInstance().putNumberLocation(phone, result[0]);
        return result;
    }

    /**
     * 查询指定号码归属地
     */
    public final String[] lookupNumber(String phone) {
        String[] result = new String[]{"",""};
        try {
            // A leading 1 with 10 or more characters always means mobile, and 00 needs more than
            // 12 characters to count as international. Anything else with 10 or more goes to the
            // landline scan, and shorter input gets the empty pair. Exceptions from the landline
            // and international scans land here, so those failures are not cached.
            if (phone.startsWith("1")&& phone.length() >= 10)
                return lookupMobile(phone);
            if (phone.startsWith("00") && phone.length() > 12) {
                return lookupInternational(phone);
            }
            if (phone.length() >= 10) {
                return lookupLandline(phone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
