/*
 * A view model with no state or behaviour of its own.
 */
package com.pt.leo.ui.fragment;

import androidx.lifecycle.ViewModel;

public class TopicPickerSearchViewModel extends ViewModel {
}
