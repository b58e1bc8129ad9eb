package com.garlavio.ezpeerplus.v4;

import androidx.databinding.BindingBuildInfo;

// Marks the module for the data binding annotation processor.
@BindingBuildInfo
public class DataBindingTriggerClass {
}
