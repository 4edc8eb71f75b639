/*
 * Counts down the answer delay for one ringing call; if CallReceiver.answered is still false when
 * it ends, the call is flagged auto-answered, the answering machine starts and the listener is
 * told.
 */
package com.briritix.telman.call_service;

import android.os.CountDownTimer;
import android.os.Handler;

import com.briritix.telman.answering_rules.AnsweringMachine;

final class AnswerDelayTimer extends CountDownTimer
{
    final String number;
    final int slot;
	
	AnswerDelayTimer(long delay, long interval, String incomingNumber, int incomingSimSlot)
	{
		super(delay, interval);
		this.number = incomingNumber;
		this.slot = incomingSimSlot;
	}

	@Override
	public void onTick(long millisRemaining){}
	
	@Override
	public void onFinish()
	{
		if(!CallReceiver.answered)
		{
			CallReceiver.autoAnswered = true;
			AnsweringMachine.startAnsweringMachine();
			if(CallReceiver.listener!=null){
                if(number==null){
                    // With no captured number, the report waits 100 ms and then takes the number
                    // and slot from CallReceiver's static fields instead of this timer's.
                    new Handler().postDelayed(new AutoAnswerTask(this), 100);
                }
                else{
                    CallReceiver.listener.onAutoAnswer(number, slot);
                }
			}
		}
	}
}
