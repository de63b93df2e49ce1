/*
 * Builds one log-101 statistics record from a chained parameter object and hands it to the shared
 * upload helper. Callers fill a Statistic101Params through its setters, then pass it to upload.
 * Upload reads the fields in a fixed order, joins them with the shared separator and sends the
 * text with the default upload policy. The field order in upload is the record layout, so
 * reordering or inserting an append shifts every later column.
 */
package com.jb.ga0.commerce.util.statistics;

import android.content.Context;

import com.jb.ga0.commerce.util.LogUtils;

public class Base101Statistic extends BaseStatistic {

    /**
     * params must be non-null, since its fields are read at once. When isGoKeyboard is true, the
     * record gains a leading column with the current epoch milliseconds, so it has ten columns
     * instead of nine.
     */
    public static void upload(Context ctx, boolean isGoKeyboard, Statistic101Params params) {
        StringBuffer sb = new StringBuffer();

        if (isGoKeyboard) {
            sb.append(System.currentTimeMillis());
            sb.append(SEPARATOR);
        }

        sb.append(params.mFunId);
        sb.append(SEPARATOR);
        // Null fields become empty text, so the column count never changes. For example, funId 7
        // with sender "a" and nothing else gives "7||a" followed by seven empty "||" columns.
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
        appendStatisticField(sb, params.mRemark);

        // No policy argument is passed, so the helper takes its plain uploadStaticData branch.
        uploadStatisticData(ctx, LOG_ID, params.mFunId, sb);

        // The debug line is written only after the upload and only when logging is on. String
        // concatenation prints null fields as "null", unlike the uploaded record.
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
                            + "   /备注 : " + params.mRemark
            );
        }
    }

    private static final int LOG_ID = 101;

    /**
     * Mutable builder whose setters each return this for chaining; funId stays 0 if it is never
     * set.
     */
    public static class Statistic101Params {
        protected int mFunId;
        protected String mSender;
        protected String mOperationCode;
        protected String mOperationResult;
        protected String mEntrance;
        protected String mTabCategory;
        protected String mPosition;
        protected String mAssociatedObj;
        protected String mRemark;

        public Statistic101Params() {
        }

        public Statistic101Params funId(int funId) {
            mFunId = funId;
            return this;
        }

        public Statistic101Params sender(String sender) {
            mSender = sender;
            return this;
        }

        public Statistic101Params operationCode(String operationCode) {
            mOperationCode = operationCode;
            return this;
        }

        public Statistic101Params operationResult(String operationResult) {
            mOperationResult = operationResult;
            return this;
        }

        public Statistic101Params entrance(String entrance) {
            mEntrance = entrance;
            return this;
        }

        public Statistic101Params tabCategory(String tabCategory) {
            mTabCategory = tabCategory;
            return this;
        }

        public Statistic101Params position(String position) {
            mPosition = position;
            return this;
        }

        public Statistic101Params associatedObj(String associatedObj) {
            mAssociatedObj = associatedObj;
            return this;
        }

        public Statistic101Params remark(String remark) {
            mRemark = remark;
            return this;
        }
    }

}
