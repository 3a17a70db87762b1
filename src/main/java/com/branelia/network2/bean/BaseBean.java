/*
 * Empty Serializable supertype that lets each subclass be Java-serialized.
 */
package com.branelia.network2.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

}
