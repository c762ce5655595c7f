package com.renvarix.job.bean;

/**
 * 岗位详情, collection_status 为 1 表示已收藏
 */
public class JobDetailBean {
    private String title;
    private String subtitle;
    private String salary;
    private String work_time;
    private String work_adress;
    private String describe;
    private int collection_status;
    private Company company;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSalary() {
        return salary;
    }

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
