/*
 * Holds the state of a file split into parts: its fileMd5, numberOfDivisions, an int array
 * listUploadedIndex, an int fileStatus and a qid. Apart from toString, the class has only plain
 * getters and setters.
 */
package com.meizu.feedback.chatbot.net.bean;

import java.io.Serializable;
import java.util.Arrays;

public class BreakpointInfoBean implements Serializable {

    /**
     * Stored and returned by reference, and null until it is set.
     */
    private int[] listUploadedIndex;
    private String fileMd5;
    private int numberOfDivisions;
    private int fileStatus;
    private int qid;

    public String getFileMd5() {
        return fileMd5;
    }

    public int getFileStatus() {
        return fileStatus;
    }

    public int[] getListUploadedIndex() {
        return listUploadedIndex;
    }

    public int getNumberOfDivisions() {
        return numberOfDivisions;
    }

    public int getQid() {
        return qid;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    public void setListUploadedIndex(int[] listUploadedIndex) {
        this.listUploadedIndex = listUploadedIndex;
    }

    public void setNumberOfDivisions(int numberOfDivisions) {
        this.numberOfDivisions = numberOfDivisions;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    @Override
    public String toString() {
        // The label prints fileStatus as fileUploadStatus, so log text does not match the field
        // name.
        return "BreakpointInfoBean{" +
                "listUploadedIndex=" + Arrays.toString(listUploadedIndex) +
                ", fileMd5='" + fileMd5 + '\'' +
                ", numberOfDivisions=" + numberOfDivisions +
                ", fileUploadStatus=" + fileStatus +
                ", qid=" + qid +
                '}';
    }
}
