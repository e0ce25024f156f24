package com.sylarex.remotebox.util;

public class SetTimerData {
	public byte timerID;//!< 定时ID
	public byte timerAddr;//!< 对应定时器，请先把PE接到主机，才可定时3000机码
	public byte[] timerCodecData;//!< 学习机码
	public byte timerOpen;//!< 定时器开关  0 ： 关闭   1：打开
	public byte[] timerNameBytes;//!< 定时名称
	public byte timerDays;
	public byte timerHour;
	public byte timerMinute;
}
