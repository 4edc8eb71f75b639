/*
 * One answering_machine row as read by AnsweringMachineFragment, plus its looked-up contact name.
 */
package com.briritix.telman.answering_machine.view;

public class RecordingItem {
    String recordingId;
    String fileName;
    String phone;
    String contactName;
    int readFlag;
    String time;
    String type;
}
