/*
 * Shows a preference screen of six checkable options, loads the saved choices from the server into
 * it, and sends the checked ones back when the user confirms. fetchPreferences runs through
 * loadData; its result goes through applySelections, which clears every box and then checks and
 * relabels the matching ones. The four group checked-change listeners keep four Boolean flags in
 * step with their buttons and use them to mark the group container as selected. On confirm,
 * buildSelectedList reads the current check states into PreferenceItem objects, and SaveCallback
 * stores them locally and closes the screen with RESULT_OK only after the update request succeeds.
 */
package com.draleren.expressnews.singleproduct

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.databinding.DataBindingUtil
import ca.com.belvonor.android.R
import callback.CallbackGroup
import handler.ErrorHandler
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt
import com.belvonor.android.databinding.ActivityPreferenceBinding
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.activityViewModel
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.more.set.AppSettings
import com.draleren.expressnews.utils.ToastUtils
import app.discover.PreferenceItem
import callback.RequestCallback

class PreferenceActivity : BaseKtActivity() {
    /**
     * Mirrors of the four group buttons' checked states, written only by their listeners;
     * updateBoySelectedState ORs them, so the container stays selected while any one is true.
     */
    private var boyChecked = false
    private var girlChecked = false
    private var femaleInfantChecked = false
    private var maleInfantChecked = false

    /**
     * Inflated with the content frame as parent but not attached, so layout params resolve;
     * createContentView hands its root to the base class as the screen's view.
     */
    private val binding: ActivityPreferenceBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.activity_preference,
            findViewById(android.R.id.content),
            false
        )
    }

    private val apiManager: ApiSpDataManagerKt by lazy {
        activityViewModel(ApiSpDataManagerKt::class.java)
    }

    /**
     * Cancel just finishes with no result, while OK saves; both use the throttled listener so a
     * fast double tap does not fire twice.
     */
    override fun initData(bundle: Bundle?) {
        binding.btnCacnle.setThrottledClickListener { finish() }
        binding.btnOk.setThrottledClickListener { saveSelections() }
        binding.layoutBoy.rbBoy.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                onBoyCheckedChanged(buttonView, isChecked)
            }
        })
        binding.layoutBoy.rbGirl.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                onGirlCheckedChanged(buttonView, isChecked)
            }
        })
        binding.layoutBoy.rbFemaleInfant.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                onFemaleInfantCheckedChanged(buttonView, isChecked)
            }
        })
        binding.layoutBoy.rbMaleInfant.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                onMaleInfantCheckedChanged(buttonView, isChecked)
            }
        })
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun loadData() {
        fetchPreferences()
    }

    /**
     * Each of these four handlers updates its own flag before recomputing the container state, so
     * the OR in updateBoySelectedState reads the new value.
     */
    private fun onBoyCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        boyChecked = isChecked
        updateBoySelectedState()
    }

    private fun onGirlCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        girlChecked = isChecked
        updateBoySelectedState()
    }

    private fun onFemaleInfantCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        femaleInfantChecked = isChecked
        updateBoySelectedState()
    }

    private fun onMaleInfantCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        maleInfantChecked = isChecked
        updateBoySelectedState()
    }

    /**
     * Unchecking a button that was checked fires its listener, which resets the matching flag and
     * the container's selected state; buttons already unchecked fire nothing.
     */
    private fun clearAllChecks() {
        binding.cbFemale.isChecked = false
        binding.cbMale.isChecked = false
        binding.layoutBoy.root.isSelected = false
        binding.layoutBoy.rbFemaleInfant.isChecked = false
        binding.layoutBoy.rbMaleInfant.isChecked = false
        binding.layoutBoy.rbGirl.isChecked = false
        binding.layoutBoy.rbBoy.isChecked = false
    }

    /**
     * The list is built when OK is tapped and the same instance goes to both the request and
     * SaveCallback, so what is stored locally matches what was sent.
     */
    private fun saveSelections() {
        val selected = buildSelectedList()
        val request = apiManager.updatePreferences(selected)
        request.observe(this, RequestCallbackWrapperForJava(
            CallbackGroup(ErrorHandler(this)),
            null,
            SaveCallback(selected, this)
        ))
    }

    /**
     * Every box is cleared first, so a null or empty list leaves all options unchecked, and
     * options missing from the list end up unchecked rather than keeping an older state.
     */
    private fun applySelections(selected: List<PreferenceItem>?) {
        clearAllChecks()
        if (selected == null) return
        for (item in selected) {
            // Setting isChecked here fires the group listeners, so the flags and container state
            // follow the loaded data without extra calls; unknown values are skipped.
            when (item.value) {
                "boy" -> {
                    binding.layoutBoy.rbBoy.isChecked = item.selected
                    binding.layoutBoy.rbBoy.text = item.name
                }
                "girl" -> {
                    binding.layoutBoy.rbGirl.isChecked = item.selected
                    binding.layoutBoy.rbGirl.text = item.name
                }
                "female_infant" -> {
                    binding.layoutBoy.rbFemaleInfant.isChecked = item.selected
                    binding.layoutBoy.rbFemaleInfant.text = item.name
                }
                "male_infant" -> {
                    binding.layoutBoy.rbMaleInfant.isChecked = item.selected
                    binding.layoutBoy.rbMaleInfant.text = item.name
                }
                "female" -> {
                    binding.cbFemale.isChecked = item.selected
                    binding.cbFemale.text = item.name
                }
                "male" -> {
                    binding.cbMale.isChecked = item.selected
                    binding.cbMale.text = item.name
                }
                else -> Unit
            }
        }
    }

    private fun updateBoySelectedState() {
        binding.layoutBoy.container.isSelected = boyChecked || girlChecked || femaleInfantChecked || maleInfantChecked
    }

    /**
     * Returns only checked options, each with selected set to true and its label taken from the
     * button text, in the fixed order female, male, female_infant, male_infant, girl, boy; with
     * nothing checked the list is empty and is still sent.
     */
    private fun buildSelectedList(): List<PreferenceItem> {
        val list = mutableListOf<PreferenceItem>()
        if (binding.cbFemale.isChecked) {
            list.add(PreferenceItem().apply {
                name = binding.cbFemale.text.toString()
                value = "female"
                selected = true
            })
        }
        if (binding.cbMale.isChecked) {
            list.add(PreferenceItem().apply {
                name = binding.cbMale.text.toString()
                value = "male"
                selected = true
            })
        }
        if (binding.layoutBoy.rbFemaleInfant.isChecked) {
            list.add(PreferenceItem().apply {
                name = binding.layoutBoy.rbFemaleInfant.text.toString()
                value = "female_infant"
                selected = true
            })
        }
        if (binding.layoutBoy.rbMaleInfant.isChecked) {
            list.add(PreferenceItem().apply {
                name = binding.layoutBoy.rbMaleInfant.text.toString()
                value = "male_infant"
                selected = true
            })
        }
        if (binding.layoutBoy.rbGirl.isChecked) {
            list.add(PreferenceItem().apply {
                name = binding.layoutBoy.rbGirl.text.toString()
                value = "girl"
                selected = true
            })
        }
        if (binding.layoutBoy.rbBoy.isChecked) {
            list.add(PreferenceItem().apply {
                name = binding.layoutBoy.rbBoy.text.toString()
                value = "boy"
                selected = true
            })
        }
        return list
    }

    /**
     * On failure the boxes are cleared, so the screen never keeps stale checks; on success the
     * list, possibly null, goes to applySelections.
     */
    fun fetchPreferences() {
        apiManager.getPreferences().observe(this, RequestCallbackWrapperForJava(
            CallbackGroup(ErrorHandler(this)),
            null,
            object : RequestCallback<List<PreferenceItem>> {
                override fun onError(code: Int, message: String): Boolean {
                    clearAllChecks()
                    return false
                }

                override fun onSuccess(list: List<PreferenceItem>?) {
                    applySelections(list)
                }
            }
        ))
    }

    /**
     * Holds the submitted list and the activity so that a successful save can persist the list
     * through AppSettings, show a toast, return RESULT_OK to the caller and finish.
     */
    private class SaveCallback(
        private val list: List<PreferenceItem>,
        private val activity: PreferenceActivity
    ) : RequestCallback<Any> {
        override fun onSuccess(data: Any?) {
            AppSettings.setLikeLabels(list)
            ToastUtils.showToast("已保存，可在抢好货首页中再次修改偏好")
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }

        /**
         * A failed save only shows a toast and leaves the screen open with the user's checks
         * intact, so they can retry.
         */
        override fun onError(code: Int, message: String): Boolean {
            ToastUtils.showToast("保存失败")
            return false
        }
    }
}
