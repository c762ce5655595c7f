/*
 * Holds one job's full details by extending the list item. Screens can read the id, title, salary
 * and labels exactly as for a list entry, plus the extra work, description and collection fields
 * and a nested Company record.
 */
package com.renvarix.job.bean;

/**
 * 岗位详情: 列表中的岗位加上时间、地点、描述和公司, collection_status 为 1 表示已收藏
 */
public class JobDetailBean extends JobListBean.Job {
    private String work_time;
    private String work_adress;
    private String describe;
    private int collection_status;
    private Company company;

    public String getWork_time() {
        return work_time;
    }

    public String getWork_adress() {
        return work_adress;
    }

    public String getDescribe() {
        return describe;
    }

    public int getCollection_status() {
        return collection_status;
    }

    public Company getCompany() {
        return company;
    }

    /**
     * Company has getters only, so its values come from the filled-in reply and are read-only to
     * screens.
     */
    public static class Company {
        private String logo;
        private String name;
        private String industry;
        private String financing;
        private String scale;
        private String introduce;

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getIndustry() {
            return industry;
        }

        public String getFinancing() {
            return financing;
        }

        public String getScale() {
            return scale;
        }

        public String getIntroduce() {
            return introduce;
        }
    }
}
