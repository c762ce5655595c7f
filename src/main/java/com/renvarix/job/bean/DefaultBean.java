/*
 * Empty Serializable class that declares no fields or methods of its own.
 */
package com.renvarix.job.bean;

import java.io.Serializable;

public class DefaultBean implements Serializable {

}
