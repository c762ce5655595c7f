/*
 * Carries one job-list reply: the jobs, and the filter groups that each pair a field and a title
 * with options identified by an int id.
 */
package com.renvarix.job.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 岗位列表及筛选条件
 */
public class JobListBean {
    private List<Job> lists;
    private List<FilterBean> filters;

    public List<Job> getLists() {
        return lists;
    }

    public List<FilterBean> getFilters() {
        return filters;
    }

    /**
     * Job is Serializable, and so is every subclass such as JobDetailBean. Its JobLab elements are
     * Serializable too, because serializing a Job also serializes each label in its list.
     */
    public static class Job implements Serializable {
        private int id;
        private String title;
        private String subtitle;
        private String salary;
        private List<JobLab> label;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getSalary() {
            return salary;
        }

        public List<JobLab> getLabel() {
            return label;
        }

        public static class JobLab implements Serializable {
            private String name;

            public String getName() {
                return name;
            }
        }
    }

    /**
     * A filter group's options each carry an int id and a name. The group's field is kept as given
     * in the reply.
     */
    public static class FilterBean {
        private String field;
        private String title;
        private List<FilterOption> options;

        public String getField() {
            return field;
        }

        public String getTitle() {
            return title;
        }

        public List<FilterOption> getOptions() {
            return options;
        }

        public static class FilterOption {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
