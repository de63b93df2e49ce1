/*
 * Formats and uploads a log-104 statistics record whose columns match the 103 layout: function id,
 * eight text values ending with advert id, then remark. Callers fill Statistic104Params through
 * chained setters and call upload. Upload serialises the fields in a fixed order with the shared
 * separator and hands them to the base helper. Unlike the 101 and 103 records, this one asks the
 * helper for the immediately_always policy, which selects the options-based upload path.
 */
package com.jb.ga0.commerce.util.statistics;

import android.content.Context;

import com.jb.ga0.commerce.util.LogUtils;

public class Base104Statistic extends BaseStatistic {

    /**
     * params must be non-null. When isGoKeyboard is true, the current epoch milliseconds become an
     * extra first column, so the record has eleven columns instead of ten.
     */
    public static void upload(Context ctx, boolean isGoKeyboard, Statistic104Params params) {
        StringBuffer sb = new StringBuffer();

        if (isGoKeyboard) {
            sb.append(System.currentTimeMillis());
            sb.append(SEPARATOR);
        }

        sb.append(params.mFunId);
        sb.append(SEPARATOR);
        // Null strings are appended as empty text, keeping column positions fixed. For example,
        // funId 3 with only remark "r" set gives "3", then eight empty columns, then "||r".
        appendStatisticField(sb, params.mSender);
        sb.append(SEPARATOR);
        appendStatisticField(sb, params.mOperationCode);
        sb.append(SEPARATOR);
        appendStatisticField(sb, params.mOperationResult);
        sb.append(SEPARATOR);
        appendStatisticField(sb, params.mEntrance);
        sb.append(SEPARATOR);
        appendStatisticField(sb, params.mTabCategory);
        sb.append(SEPARATOR);
        appendStatisticField(sb, params.mPosition);
        sb.append(SEPARATOR);
        appendStatisticField(sb, params.mAssociatedObj);
        sb.append(SEPARATOR);
        appendStatisticField(sb, params.mAdvertId);
        sb.append(SEPARATOR);
        appendStatisticField(sb, params.mRemark);

        // Passing immediately_always makes BaseStatistic call uploadStaticDataForOptions with
        // OptionBean(3, true) rather than plain uploadStaticData.
        uploadStatisticData(ctx, LOG_ID, params.mFunId, sb, SatisticsUploadPolicy.immediately_always);

        // Debug output runs after upload and only when logging is enabled. Concatenation renders
        // null fields as "null".
        if (LogUtils.isShowLog()) {
            LogUtils.v(LOG_TAG,
                    "/功能点ID : " + params.mFunId
                            + "   /统计对象 : " + params.mSender
                            + "   /操作代码 : " + params.mOperationCode
                            + "   /操作结果 : " + params.mOperationResult
                            + "   /入口 : " + params.mEntrance
                            + "   /Tab分类 : " + params.mTabCategory
                            + "   /位置 : " + params.mPosition
                            + "   /关联对象 : " + params.mAssociatedObj
                            + "   /广告ID : " + params.mAdvertId
                            + "   /备注 : " + params.mRemark
            );
        }
    }

    private static final int LOG_ID = 104;

    /**
     * Chained builder for one record. Upload reads its protected fields directly, and funId
     * defaults to 0 when its setter is skipped.
     */
    public static class Statistic104Params {
        protected int mFunId;
        protected String mSender;
        protected String mOperationCode;
        protected String mOperationResult;
        protected String mEntrance;
        protected String mTabCategory;
        protected String mPosition;
        protected String mAssociatedObj;
        protected String mAdvertId;
        protected String mRemark;

        public Statistic104Params() {
        }

        public Statistic104Params funId(int funId) {
            mFunId = funId;
            return this;
        }

        public Statistic104Params sender(String sender) {
            mSender = sender;
            return this;
        }

        public Statistic104Params operationCode(String operationCode) {
            mOperationCode = operationCode;
            return this;
        }

        public Statistic104Params operationResult(String operationResult) {
            mOperationResult = operationResult;
            return this;
        }

        public Statistic104Params entrance(String entrance) {
            mEntrance = entrance;
            return this;
        }

        public Statistic104Params tabCategory(String tabCategory) {
            mTabCategory = tabCategory;
            return this;
        }

        public Statistic104Params position(String position) {
            mPosition = position;
            return this;
        }

        public Statistic104Params associatedObj(String associatedObj) {
            mAssociatedObj = associatedObj;
            return this;
        }

        public Statistic104Params advertId(String advertId) {
            mAdvertId = advertId;
            return this;
        }

        public Statistic104Params remark(String remark) {
            mRemark = remark;
            return this;
        }
    }

}
