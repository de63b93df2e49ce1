/*
 * Formats and uploads a log-103 statistics record, which has the same columns as the 101 record
 * plus an advert id placed just before the remark. A caller chains setters on Statistic103Params
 * and passes the object to upload. Upload reads the fields directly, joins them with the shared
 * separator in a fixed order and sends the result through the base helper using its default
 * policy. Column order is the record format, so changes here shift every later value.
 */
package com.jb.ga0.commerce.util.statistics;

import android.content.Context;

import com.jb.ga0.commerce.util.LogUtils;

public class Base103Statistic extends BaseStatistic {

    /**
     * params must be non-null. With isGoKeyboard true, a current-time millisecond column is
     * prepended, giving eleven columns instead of ten.
     */
    public static void upload(Context ctx, boolean isGoKeyboard, Statistic103Params params) {
        StringBuffer sb = new StringBuffer();

        if (isGoKeyboard) {
            sb.append(System.currentTimeMillis());
            sb.append(SEPARATOR);
        }

        sb.append(params.mFunId);
        sb.append(SEPARATOR);
        // Each string passes through appendStatisticField, which writes null as empty text so
        // separators stay aligned. With funId 5, sender "s" and every other string null, the
        // result is "5||s" plus eight empty columns.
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

        // Calling without a policy leaves the varargs array empty, so the base helper falls to
        // plain uploadStaticData.
        uploadStatisticData(ctx, LOG_ID, params.mFunId, sb);

        // The debug line is written after upload and only when LogUtils allows it. Null fields
        // show as "null" here but as empty columns in the record.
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

    private static final int LOG_ID = 103;

    /**
     * Builder holding one record's values. Its fields are protected so upload can read them, every
     * setter returns this, and an unset funId stays 0.
     */
    public static class Statistic103Params {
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

        public Statistic103Params() {
        }

        public Statistic103Params funId(int funId) {
            mFunId = funId;
            return this;
        }

        public Statistic103Params sender(String sender) {
            mSender = sender;
            return this;
        }

        public Statistic103Params operationCode(String operationCode) {
            mOperationCode = operationCode;
            return this;
        }

        public Statistic103Params operationResult(String operationResult) {
            mOperationResult = operationResult;
            return this;
        }

        public Statistic103Params entrance(String entrance) {
            mEntrance = entrance;
            return this;
        }

        public Statistic103Params tabCategory(String tabCategory) {
            mTabCategory = tabCategory;
            return this;
        }

        public Statistic103Params position(String position) {
            mPosition = position;
            return this;
        }

        public Statistic103Params associatedObj(String associatedObj) {
            mAssociatedObj = associatedObj;
            return this;
        }

        public Statistic103Params advertId(String advertId) {
            mAdvertId = advertId;
            return this;
        }

        public Statistic103Params remark(String remark) {
            mRemark = remark;
            return this;
        }
    }

}
