/*
 * Format checks done with whole-string regex matches; null always fails.
 */
package com.sellalio.property.utils;

public class VerifyUtils {
    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位
     */
    public static boolean isMobileNumber(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 18 位居民身份证号：出生日期有效，最后一位为校验码（可为 X）
     */
    public static boolean isLegalId(String id) {
        if (id == null || !id.matches("\\d{6}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]")) {
            return false;
        }
        // The first 17 digits are weighted and summed, and sum mod 11 picks the expected last
        // character from the string below; for example, a remainder of 2 expects X, compared
        // case-insensitively.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
