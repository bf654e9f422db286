package com.drarerex.frame.view.fragment.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.BaseFragmentPresenter
import com.drarerex.frame.view.fragment.BaseFragmentView

abstract class BaseViewBindingFragment<out BindingType : ViewBinding, ViewType : BaseFragmentView, PresenterType : BaseFragmentPresenter<ViewType>> :
    BaseFragment<ViewType, BaseFragmentPresenter<ViewType>>() {

    private var binding: BindingType? = null

    /**
     * Get binding reference. Valid after the layout is inflated and before onDestroyView.
     */
    open fun getBinding(): BindingType {
        // Throws NullPointerException if called before inflateLayout has run or after onDestroyView
        // has cleared the binding.
        return binding!!
    }

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): BindingType

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super.onDestroyView, so getBinding still works during the superclass teardown.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared after super.onDestroy, so getBinding still works during the superclass teardown.
        binding = null
    }

    override fun inflateLayout(
        inflater: LayoutInflater,
        container: ViewGroup,
    ): View {
        // attachToParent is false, so the root is not added to container here; container only
        // supplies layout params.
        binding = inflateBinding(inflater, container, false)
        return getBinding().root
    }
}
