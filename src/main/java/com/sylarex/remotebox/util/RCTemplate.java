package com.sylarex.remotebox.util;

public class RCTemplate {
    public int id; // 空调id
    public String model; // 模板码数据
    public int file;// 数据文件id
    public int sswitch; // 开关码地址
    public int smode; // 模式码地址
    public int stemp; // 温度码地址
    public int swind; // 风速码地址
    public int swinddir; // 风向码地址
    public int extra; // 一些扩展功能
    public int squency; // 指定数据排列
    public String rules;// 码编译规则
}
