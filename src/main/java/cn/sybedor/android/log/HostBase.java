/*
 * Public class that declares no fields or methods.
 */
package cn.sybedor.android.log;

public class HostBase{
}
