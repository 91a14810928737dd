/*
 * Wraps a search layout in an AlertDialog and passes user input to a SearchDialogController. The
 * controller then drives the dialog back through the DialogView overrides. Construction inflates
 * the binding, copies its child views into nullable fields, wires the close and submit buttons,
 * and installs a vertical LinearLayoutManager on the results list. Only the two-argument
 * constructor stores a presenter and attaches the text watcher and Enter-key listener. After that,
 * each edit reaches presenter.onQueryChanged, and Enter either submits or just hides the keyboard.
 * Submitting hides the keyboard and cancels the dialog, then hands the current input text to the
 * submit listener.
 */
package app.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import recycler.ItemAdapter
import app.databinding.SearchDialogBinding
import app.device.ColorResolver
import app.resources2.AnimRes

class SearchDialog : AlertDialog, DialogView {

    private var contentView: View? = null
    private var emptyMessage: TextView? = null
    private var alternateContainer: View? = null
    private var submitButton: LinearLayout? = null
    private var actionButtonIcon: ImageView? = null
    private var actionButtonText: TextView? = null
    private var titleText: TextView? = null
    private var headerTitle: TextView? = null
    private var searchInput: AppCompatEditText? = null
    private var layoutManager: LinearLayoutManager? = null
    private var resultsHint: TextView? = null
    private var progressContainer: LinearLayout? = null
    private var resultsList: RecyclerView? = null
    private var closeButton: ImageView? = null
    private var binding: SearchDialogBinding? = null
    /**
     * Set only by the two-argument constructor; every method that dereferences it with !! needs
     * that constructor to have been used.
     */
    private var presenter: SearchDialogController? = null
    /**
     * When null, submitSearch only closes the dialog and no query text is delivered anywhere.
     */
    private var submitListener: ItemClickListener? = null

    constructor(context: Context) : super(context, true, null) {
        initViews(context)
    }

    constructor(context: Context, presenter: SearchDialogController?) : super(context, true, null) {
        this.presenter = presenter
        // Must run before the next two calls, because they reach searchInput through !! and that
        // field is only filled by bindViews inside initViews.
        initViews(context)
        addTextWatcher()
        bindKeyListener()
    }

    private fun bindViews() {
        headerTitle = binding?.headerTitle
        titleText = binding?.titleText
        searchInput = binding?.searchInput
        closeButton = binding?.closeButton
        progressContainer = binding?.progressContainer
        resultsHint = binding?.resultsHint
        emptyMessage = binding?.emptyMessage
        resultsList = binding?.resultsList
        submitButton = binding?.submitButton
        alternateContainer = binding?.alternateContainer
        actionButtonIcon = binding?.actionButtonIcon
        actionButtonText = binding?.actionButtonText
        contentView = binding?.root
    }

    private fun onCloseClicked(view: View) {
        requestDismiss()
    }

    private fun onSubmitClicked(view: View) {
        submitSearch()
    }

    private fun onSearchKeyPressed(v: View, keyCode: Int, event: KeyEvent?): Boolean {
        // A null event or a key-down both count, so Enter acts once per press; the matching key-up
        // returns false and is not consumed.
        if ((event == null || event.action == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_ENTER) {
            handleSearchAction()
            return true
        }
        return false
    }

    fun handleSearchAction() {
        // When the presenter reports not ready, the dialog stays open and only the soft keyboard
        // is hidden.
        if (presenter!!.isReady()) {
            submitSearch()
        } else {
            hideKeyboard()
        }
    }

    fun requestDismiss() {
        presenter!!.dismissDialog()
    }

    fun addScrollListener() {
        // Not called during construction, and each call adds another listener, so repeated calls
        // would report every scroll more than once.
        resultsList!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, i: Int, i2: Int) {
                super.onScrolled(recyclerView, i, i2)
                // Sends the horizontal and vertical deltas plus the last visible adapter position;
                // layoutManager is already set by initViews, so the !! holds after construction.
                presenter!!.onPageScrolled(i, i2, layoutManager!!.findLastVisibleItemPosition())
            }
        })
    }

    private fun setupLayoutManager(context: Context) {
        layoutManager = LinearLayoutManager(context)
        resultsList!!.setLayoutManager(layoutManager)
    }

    private fun addTextWatcher() {
        val watcher: TextWatcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                // Fires for programmatic changes too, so setSearchText and dismiss2 also reach
                // onQueryChanged; dismiss2, for example, sends an empty string.
                val query: String = charSequence.toString()
                presenter!!.onQueryChanged(query)
            }
        }
        searchInput!!.addTextChangedListener(watcher)
    }

    private fun initViews(context: Context) {
        // The window may be null, in which case the soft-input mode is left unchanged.
        val window: Window? = getWindow()
        window?.setSoftInputMode(16)
        binding = SearchDialogBinding.inflate(LayoutInflater.from(context))
        bindViews()
        bindClickListeners()
        // Comes after bindViews, because contentView stays null until the binding root has been
        // copied into it.
        setView(contentView)
        setupLayoutManager(context)
    }

    private fun bindClickListeners() {
        closeButton?.setOnClickListener(View.OnClickListener { v -> this@SearchDialog.onCloseClicked(v) })
        submitButton?.setOnClickListener(View.OnClickListener { v -> this@SearchDialog.onSubmitClicked(v) })
    }

    private fun bindKeyListener() {
        searchInput!!.setOnKeyListener(View.OnKeyListener { v, keyCode, event -> this@SearchDialog.onSearchKeyPressed(v, keyCode, event) })
    }

    fun submitSearch() {
        hideKeyboard()
        // The dialog is cancelled before the text is read; the input view still holds its text, so
        // the read below still gets the typed query.
        cancel()
        if (submitListener == null) {
            dismissDialog()
            return
        }
        // Only this path hands the query on; the listener decides what happens next, since the
        // dialog is already cancelled.
        submitListener!!.onSubmit(searchInput!!.getText().toString())
    }

    fun hideKeyboard() {
        // Guards the window-token lookup below; if the binding produced no root, nothing is
        // hidden.
        if (contentView == null) {
            return
        }
        val inputMethodManager: InputMethodManager = contentView!!.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(contentView!!.getWindowToken(), 0)
    }

    override fun setProgressVisible(z: Boolean, z2: Boolean) {
        // Skips the work when the container is already in the requested state. Being VISIBLE while
        // showing is asked for is skipped, and so is being GONE while hiding is asked for. An
        // INVISIBLE container asked to hide still proceeds and becomes GONE.
        if (progressContainer!!.getVisibility() != View.VISIBLE || !z) {
            if (progressContainer!!.getVisibility() != View.GONE || z) {
                if (z2) {
                    // Example: the container is GONE and the call is (true, true). The fade-in
                    // animation is attached and started, and then the container is made VISIBLE;
                    // with the second flag false the visibility flips without any animation.
                    val animation: Animation = AnimationUtils.loadAnimation(getContext(), if (z) AnimRes.fade_in_fast else AnimRes.fade_out_fast)
                    progressContainer!!.setAnimation(animation)
                    animation.start()
                }
                progressContainer!!.setVisibility(if (z) View.VISIBLE else View.GONE)
            }
        }
    }

    override fun resetSearchView() {
        layoutManager!!.scrollToPositionWithOffset(0, 0)
    }

    /**
     * Writes the empty-results message text, which setEmptyVisible later checks before it will
     * show that view.
     */
    override fun setTitle(searchResultsEmptyMessage: String) {
        emptyMessage!!.setText(searchResultsEmptyMessage)
    }

    override fun setEmptyVisible(z: Boolean) {
        if (z) {
            // A request to show is ignored while the message text is empty, so the view keeps its
            // current visibility; hiding always applies.
            if (TextUtils.isEmpty(emptyMessage!!.getText())) {
                return
            }
        }
        emptyMessage!!.setVisibility(if (z) View.VISIBLE else View.GONE)
    }

    override fun setHintVisible(z: Boolean) {
        if (z) {
            // The same rule as the empty message: the hint is shown only when it has text, and
            // hiding is never blocked.
            if (TextUtils.isEmpty(resultsHint!!.getText())) {
                return
            }
        }
        resultsHint!!.setVisibility(if (z) View.VISIBLE else View.GONE)
    }

    override fun dismiss2() {
        // Clearing the field triggers the text watcher, so the presenter sees an empty query.
        searchInput!!.setText("")
    }

    fun getPresenter(): SearchDialogController? {
        return presenter
    }

    fun getLayoutManager(): LinearLayoutManager? {
        return layoutManager
    }

    override fun getRecyclerView(): RecyclerView {
        return resultsList!!
    }

    fun setAdapter(adapter: ItemAdapter) {
        resultsList!!.setAdapter(adapter)
    }

    fun resetResultsHeight() {
        // Changes only the stored layout params; the new height takes effect on the list's next
        // layout pass.
        resultsList!!.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * Arguments are in setPadding order: left, top, right, bottom, each given in dp.
     */
    fun setResultsPadding(i: Int, i2: Int, i3: Int, i4: Int) {
        // Each value goes through ColorResolver.dpToPx before it is used as padding.
        resultsList!!.setPadding(ColorResolver.dpToPx(i), ColorResolver.dpToPx(i2), ColorResolver.dpToPx(i3), ColorResolver.dpToPx(i4))
    }

    fun setSearchText(searchPreFill: String) {
        searchInput!!.setText(searchPreFill)
    }

    fun setResultsHint(searchResultsHint: String) {
        resultsHint!!.setText(searchResultsHint)
    }

    fun setTitleVisible(z: Boolean) {
        titleText!!.setVisibility(if (z) View.VISIBLE else View.GONE)
    }

    fun setHeaderVisible(z: Boolean) {
        headerTitle!!.setVisibility(if (z) View.VISIBLE else View.GONE)
    }

    fun setSubmitAreaVisible(z: Boolean) {
        // The submit button and the alternate container are always shown or hidden together.
        submitButton!!.setVisibility(if (z) View.VISIBLE else View.GONE)
        alternateContainer!!.setVisibility(if (z) View.VISIBLE else View.GONE)
    }

    fun setActionButtonIconVisible(z: Boolean) {
        actionButtonIcon!!.setVisibility(if (z) View.VISIBLE else View.GONE)
    }

    fun setActionButtonTextVisible(z: Boolean) {
        actionButtonText!!.setVisibility(if (z) View.VISIBLE else View.GONE)
    }

    fun setSearchHint(searchHint: String) {
        searchInput!!.setHint(searchHint)
    }

    fun setActionButtonIcon(actionButtonCompoundImage: Drawable) {
        actionButtonIcon!!.setImageDrawable(actionButtonCompoundImage)
    }

    fun setActionButtonText(actionButtonText: String) {
        this.actionButtonText!!.setText(actionButtonText)
    }

    fun setHeaderTitle(title: String) {
        headerTitle!!.setText(title)
    }

    fun setSubmitListener(itemClickListener: ItemClickListener?) {
        submitListener = itemClickListener
    }

    fun setTitleText(title: String) {
        titleText!!.setText(title)
    }

    fun dismissDialog() {
        // The keyboard is hidden first, while the content view still belongs to the shown dialog's
        // window.
        hideKeyboard()
        dismiss()
    }

    fun requestSearchFocus() {
        searchInput!!.requestFocus()
    }
}
