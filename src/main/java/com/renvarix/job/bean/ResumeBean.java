/*
 * Holds one resume as plain fields, with a getter and setter for each, so a resume can be read or
 * filled in field by field. Being Serializable lets it travel in an Intent or Bundle.
 */
package com.renvarix.job.bean;

import java.io.Serializable;

/**
 * 简历: educational_experience 为 学校名称|入学时间|学历
 */
public class ResumeBean implements Serializable {
    private int id;
    private String name;
    private String birthday;
    private int sex;
    private int occupation;
    /**
     * Three pieces are joined by '|' in a fixed order, so a reader wanting the school takes the
     * text before the first '|'.
     */
    private String educational_experience;
    private String work_experience;
    private String self_evaluation;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getOccupation() {
        return occupation;
    }

    public void setOccupation(int occupation) {
        this.occupation = occupation;
    }

    public String getEducational_experience() {
        return educational_experience;
    }

    public void setEducational_experience(String educational_experience) {
        this.educational_experience = educational_experience;
    }

    public String getWork_experience() {
        return work_experience;
    }

    public void setWork_experience(String work_experience) {
        this.work_experience = work_experience;
    }

    public String getSelf_evaluation() {
        return self_evaluation;
    }

    public void setSelf_evaluation(String self_evaluation) {
        this.self_evaluation = self_evaluation;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
