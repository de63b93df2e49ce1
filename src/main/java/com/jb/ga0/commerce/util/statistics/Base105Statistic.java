/*
 * Formats and uploads a log-105 statistics record with the same ten-column layout as 104 and the
 * same immediately_always upload policy. The first value is supplied through productId, which
 * stores it in the mFunId field. That value therefore travels both as the first column and as the
 * funId argument to the base helper. Callers chain setters on Statistic105Params and pass the
 * object to upload, which joins the fields with the shared separator in a fixed order.
 */
package com.jb.ga0.commerce.util.statistics;

import android.content.Context;

import com.jb.ga0.commerce.util.LogUtils;

public class Base105Statistic extends BaseStatistic {

    /**
     * params must be non-null. When isGoKeyboard is true, the current epoch milliseconds are
     * prepended as an extra column, making eleven columns rather than ten.
     */
    public static void upload(Context ctx, boolean isGoKeyboard, Statistic105Params params) {
        StringBuffer sb = new StringBuffer();

        if (isGoKeyboard) {
            sb.append(System.currentTimeMillis());
            sb.append(SEPARATOR);
        }

        // This value comes from productId. If that setter is never called, it is 0 and is sent as
        // both the first column and funId.
        sb.append(params.mFunId);
        sb.append(SEPARATOR);
        // appendStatisticField writes null as empty text. With productId 9 and only advertId "ad"
        // set, the record is "9", then seven empty columns, then "||ad", then one empty remark
        // column.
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

        // immediately_always routes the base helper to uploadStaticDataForOptions with
        // OptionBean(3, true).
        uploadStatisticData(ctx, LOG_ID, params.mFunId, sb, SatisticsUploadPolicy.immediately_always);

        // Logged after upload and only when LogUtils allows it. Here the first value carries a
        // different label than in the other records, and null fields print as "null".
        if (LogUtils.isShowLog()) {
            LogUtils.v(LOG_TAG,
                    "/产品ID : " + params.mFunId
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

    private static final int LOG_ID = 105;

    /**
     * Builder whose productId setter fills mFunId; every setter returns this for chaining.
     */
    public static class Statistic105Params {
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

        public Statistic105Params() {
        }

        public Statistic105Params productId(int productId) {
            mFunId = productId;
            return this;
        }

        public Statistic105Params sender(String sender) {
            mSender = sender;
            return this;
        }

        public Statistic105Params operationCode(String operationCode) {
            mOperationCode = operationCode;
            return this;
        }

        public Statistic105Params operationResult(String operationResult) {
            mOperationResult = operationResult;
            return this;
        }

        public Statistic105Params entrance(String entrance) {
            mEntrance = entrance;
            return this;
        }

        public Statistic105Params tabCategory(String tabCategory) {
            mTabCategory = tabCategory;
            return this;
        }

        public Statistic105Params position(String position) {
            mPosition = position;
            return this;
        }

        public Statistic105Params associatedObj(String associatedObj) {
            mAssociatedObj = associatedObj;
            return this;
        }

        public Statistic105Params advertId(String advertId) {
            mAdvertId = advertId;
            return this;
        }

        public Statistic105Params remark(String remark) {
            mRemark = remark;
            return this;
        }
    }

}
