/*
 * Translates between opaque four-character codes and AgeGroup values, and from an AgeGroup to a
 * coarse age band and a one-letter gender code. A static table, filled once when the class loads,
 * holds one code for each of 21 female and 21 male age groups. fromCode looks a code up in that
 * table. toAgeBand and toGenderCode decide purely by switch and do not touch the table.
 */
package app.demographics;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class AgeGroupMapper {
  /**
   * Keys match only as exact, case-sensitive strings. The table is written only in the static
   * block below and afterwards only read.
   */
  private static final HashMap<String, AgeGroup> codeToGroup = new HashMap<String, AgeGroup>();
  static {
    codeToGroup.put("2fV8", AgeGroup.FEMALE_0_7);
    codeToGroup.put("34co", AgeGroup.FEMALE_8_13);
    codeToGroup.put("XBE5", AgeGroup.FEMALE_14_18);
    codeToGroup.put("chUs", AgeGroup.FEMALE_19_22);
    codeToGroup.put("mCM4", AgeGroup.FEMALE_23_24);
    codeToGroup.put("VAWq", AgeGroup.FEMALE_25_29);
    codeToGroup.put("93p5", AgeGroup.FEMALE_30_34);
    codeToGroup.put("vIxD", AgeGroup.FEMALE_35_39);
    codeToGroup.put("Tlk6", AgeGroup.FEMALE_40_44);
    codeToGroup.put("0PvG", AgeGroup.FEMALE_45_49);
    codeToGroup.put("L0X7", AgeGroup.FEMALE_50_54);
    codeToGroup.put("S/15", AgeGroup.FEMALE_55_59);
    codeToGroup.put("z+XJ", AgeGroup.FEMALE_60_64);
    codeToGroup.put("DCUt", AgeGroup.FEMALE_65_69);
    codeToGroup.put("gdOy", AgeGroup.FEMALE_70_74);
    codeToGroup.put("By/V", AgeGroup.FEMALE_75_79);
    codeToGroup.put("/mqN", AgeGroup.FEMALE_80_84);
    codeToGroup.put("OyIm", AgeGroup.FEMALE_85_89);
    codeToGroup.put("Apew", AgeGroup.FEMALE_90_94);
    codeToGroup.put("1tAz", AgeGroup.FEMALE_95_99);
    codeToGroup.put("gC2N", AgeGroup.FEMALE_100_104);

    codeToGroup.put("K8I8", AgeGroup.MALE_0_7);
    codeToGroup.put("GJ+N", AgeGroup.MALE_8_13);
    codeToGroup.put("3EaB", AgeGroup.MALE_14_18);
    codeToGroup.put("nHB3", AgeGroup.MALE_19_22);
    codeToGroup.put("2j16", AgeGroup.MALE_23_24);
    codeToGroup.put("J5d+", AgeGroup.MALE_25_29);
    codeToGroup.put("AIs2", AgeGroup.MALE_30_34);
    codeToGroup.put("t1++", AgeGroup.MALE_35_39);
    codeToGroup.put("Wn3h", AgeGroup.MALE_40_44);
    codeToGroup.put("UJBS", AgeGroup.MALE_45_49);
    codeToGroup.put("Jkt2", AgeGroup.MALE_50_54);
    codeToGroup.put("N9OX", AgeGroup.MALE_55_59);
    codeToGroup.put("vbTZ", AgeGroup.MALE_60_64);
    codeToGroup.put("PQ+n", AgeGroup.MALE_65_69);
    codeToGroup.put("31P8", AgeGroup.MALE_70_74);
    codeToGroup.put("bHE0", AgeGroup.MALE_75_79);
    codeToGroup.put("eMHk", AgeGroup.MALE_80_84);
    codeToGroup.put("Si93", AgeGroup.MALE_85_89);
    codeToGroup.put("7UNX", AgeGroup.MALE_90_94);
    codeToGroup.put("c6Fb", AgeGroup.MALE_95_99);
    codeToGroup.put("BEXH", AgeGroup.MALE_100_104);
  }

  /**
   * Groups under 19 give "10", 19 to 29 give "20", the 30s give "30" and the 40s give "40". Every
   * other value, including ages 50 and over and UNKNOWN, reaches the default and gives "50".
   * Example: FEMALE_23_24 returns "20".
   */
  public static String toAgeBand(@NonNull AgeGroup group) {
    switch (group) {
      case MALE_0_7:
      case FEMALE_0_7:
      case MALE_8_13:
      case FEMALE_8_13:
      case MALE_14_18:
      case FEMALE_14_18:
        return "10";
      case MALE_19_22:
      case FEMALE_19_22:
      case MALE_23_24:
      case FEMALE_23_24:
      case MALE_25_29:
      case FEMALE_25_29:
        return "20";
      case MALE_30_34:
      case FEMALE_30_34:
      case MALE_35_39:
      case FEMALE_35_39:
        return "30";
      case MALE_40_44:
      case FEMALE_40_44:
      case MALE_45_49:
      case FEMALE_45_49:
        return "40";
      default:
        return "50";
    }
  }

  /**
   * Only the MALE_ constants return "m". Every other value, FEMALE_ groups and UNKNOWN alike,
   * returns "f".
   */
  public static String toGenderCode(@NonNull AgeGroup group) {
    switch (group) {
      case MALE_0_7:
      case MALE_8_13:
      case MALE_14_18:
      case MALE_19_22:
      case MALE_23_24:
      case MALE_25_29:
      case MALE_30_34:
      case MALE_35_39:
      case MALE_40_44:
      case MALE_45_49:
      case MALE_50_54:
      case MALE_55_59:
      case MALE_60_64:
      case MALE_65_69:
      case MALE_70_74:
      case MALE_75_79:
      case MALE_80_84:
      case MALE_85_89:
      case MALE_90_94:
      case MALE_95_99:
      case MALE_100_104:
        return "m";
      default:
        return "f";
    }
  }

  /**
   * Null or empty input returns UNKNOWN before the lookup, and any code not in the table also
   * yields UNKNOWN, so callers never get null.
   */
  public static AgeGroup fromCode(String code) {
    if (TextUtils.isEmpty(code)) {
      return AgeGroup.UNKNOWN;
    }
    AgeGroup group = codeToGroup.get(code);
    return group != null ? group : AgeGroup.UNKNOWN;
  }
}
