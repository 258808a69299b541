/*
 * Keeps one lazily configured ECG filter proxy and turns compact ECG result codes into readable
 * text through string-resource tables. getEcgScore maps a split flag string onto heart-problem
 * labels. getSuggest maps three digits onto three suggestion tables. The public arrays pair HRV
 * and heart labels with their hints by index.
 */
package com.lanratra.ibraceletplus.tecnoband.util;

import android.content.Context;
import android.util.Log;

import com.gaoxin.proxy.controller.EcgDspProxy;
import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.R;

public class EcgUtil {
  private static EcgDspProxy ecgDspProxy;

  /**
   * Same six entries as iaHeart; getEcgScore reads this private copy by flag position.
   */
  private static int[] iaEcgHeart = {   //心脏异常问题
      R.string.ecg_heart_0, R.string.ecg_heart_1,
      R.string.ecg_heart_2, R.string.ecg_heart_3,
      R.string.ecg_heart_4, R.string.ecg_heart_5
  };

  private static int[] iaSuggestP = {
      R.string.ecg_suggest_P1,
      R.string.ecg_suggest_P2,
      R.string.ecg_suggest_P3
  };

  private static int[] iaSuggestF = {
      R.string.ecg_suggest_F1,
      R.string.ecg_suggest_F2,
      R.string.ecg_suggest_F3
  };

  private static int[] iaSuggestL = {
      R.string.ecg_suggest_L1,
      R.string.ecg_suggest_L2,
      R.string.ecg_suggest_L3
  };

  public static int[] iaHrv = {
      R.string.ecg_hrv_0, R.string.ecg_hrv_1, R.string.ecg_hrv_2,
      R.string.ecg_hrv_3, R.string.ecg_hrv_4, R.string.ecg_hrv_5
  };

  public static int[] iaHrvHint = {
      R.string.ecg_hrv_0_hint, R.string.ecg_hrv_1_hint, R.string.ecg_hrv_2_hint,
      R.string.ecg_hrv_3_hint, R.string.ecg_hrv_4_hint, R.string.ecg_hrv_5_hint
  };

  public static int[] iaHeart = {   //心脏异常问题
      R.string.ecg_heart_0, R.string.ecg_heart_1, R.string.ecg_heart_2,
      R.string.ecg_heart_3, R.string.ecg_heart_4, R.string.ecg_heart_5
  };

  public static int[] iaHeartHint = {   //心脏异常问题  提示
      R.string.ecg_heart_0_hint, R.string.ecg_heart_1_hint, R.string.ecg_heart_2_hint,
      R.string.ecg_heart_3_hint, R.string.ecg_heart_4_hint, R.string.ecg_heart_5_hint
  };

  // 首次使用时创建并配置滤波器
  public static EcgDspProxy getDsp() {
    // Only the first call fetches the proxy and applies the filter settings; later calls return
    // the stored instance unchanged.
    if (ecgDspProxy == null) {
      Log.i("EcgUtil", "ecgDspProxy null");
      ecgDspProxy = EcgDspProxy.getInstance();
      ecgDspProxy.dspInit(1);
      ecgDspProxy.selectFilter(1);
      ecgDspProxy.setFilterBaseCForder(4);
      ecgDspProxy.setFilterBaseCFcuff(15);

    }
    return ecgDspProxy;
  }

/**
 * 心跳判断
 *
 * @param context
 * @param score
 * @return
 */
  public static String getEcgScore(Context context, String score) {
    // Position i of the split parts selects iaEcgHeart[i], so up to six positions map to labels;
    // parts 0,1,0,1 give heart label 1 then heart label 3, each followed by a space.
    String[] s = score.split(CommonAttributes.ECG_SPLIT);
    String suggest = "";
    for (int i = 0; i < s.length; i++) {
      if (s[i].equals("1"))
        suggest += context.getString(iaEcgHeart[i]) + " ";
    }
    // When no part equals 1, the normal-heart text is returned instead of an empty string.
    return suggest.isEmpty() ? context.getString(R.string.ecg_heart_normal) : suggest;

  }

/**
 * 结果显示一下建议
 * @param context
 * @param score
 * @return
 */
  public static String getSuggest(Context context, String score) {
    String suggest = "";
    // Any code that is not exactly four characters yields an empty string; the first character is
    // never read.
    if (score.length()==4){
      // Digits 1 to 3 pick entries 0 to 2, so 0213 gives P2, F1 and L3, each indented four spaces
      // and separated by a blank line.
      int i = Integer.parseInt(String.valueOf(score.charAt(1)));
      suggest += "    "+context.getString(iaSuggestP[i-1])+ "\n\n";
      int j = Integer.parseInt(String.valueOf(score.charAt(2)));
      suggest += "    "+context.getString(iaSuggestF[j-1])+ "\n\n";
      int k = Integer.parseInt(String.valueOf(score.charAt(3)));
      suggest += "    "+context.getString(iaSuggestL[k-1])+ "\n";
    }
    return suggest;
  }

}
