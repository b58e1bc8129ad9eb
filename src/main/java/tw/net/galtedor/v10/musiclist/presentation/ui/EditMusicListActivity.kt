/*
 * Lets the user reorder, delete and rename the music lists passed in through the intent. start()
 * packs the lists under "DATA_LIST", and onCreate loads them into the adapter. The Done menu item
 * sends the adapter's current order to the view model, and the delete button asks for confirmation
 * before sending the chosen lists to it. A long press opens NamingActivity for a rename, and
 * onActivityResult writes the returned name into the adapter in place. The view model's LiveData
 * drives the progress bar, toasts, adapter contents and closing the screen.
 */
package tw.net.galtedor.v10.musiclist.presentation.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityEditMusicListBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics

import org.koin.androidx.viewmodel.ext.android.viewModel

import tw.net.galtedor.core.decorateDayNightSystemBar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.edit.presentation.NamingActivity
import tw.net.galtedor.v10.musiclist.presentation.EditMusicListViewModel
import tw.net.galtedor.v10.`object`.MusicList
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.v10.view.component.SimpleDividerItemDecoration
import tw.net.galtedor.v10.view.component.drag.DragItemTouchHelperCallback
import tw.net.galtedor.v10.view.component.drag.OnStartDragListener

class EditMusicListActivity : AppCompatActivity() {
    companion object {
        private val logTag = EditMusicListActivity::class.java.simpleName

        /**
         * The "DATA_LIST" key must match the one read in onCreate, and the lists travel as
         * parcelables in the intent.
         */
        fun start(activity: Activity, list: ArrayList<MusicList>) {
            val intent = Intent(activity, EditMusicListActivity::class.java)
            intent.putParcelableArrayListExtra("DATA_LIST", list)
            activity.startActivity(intent)
        }
    }

    private val viewModel by viewModel<EditMusicListViewModel>()
    private lateinit var binding: ActivityEditMusicListBinding
    private lateinit var adapter: EditMusicListAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper

    /**
     * The lambda reads itemTouchHelper only when a drag starts, so the adapter can receive it
     * before onCreate assigns itemTouchHelper.
     */
    private val startDragListener = OnStartDragListener { holder -> startItemDrag(holder) }
    private val longClickListener = View.OnLongClickListener { v -> onMusicListLongClick(v) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(logTag, "onCreate")
        binding = ActivityEditMusicListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        decorateDayNightSystemBar()

        setSupportActionBar(binding.toolbar)
        ActionBarUtil.Builder(this).setTitle(getString(R.string.edit)).build()

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(SimpleDividerItemDecoration(resources, true))
        adapter = EditMusicListAdapter(startDragListener, longClickListener)

        binding.recyclerView.adapter = adapter

        // The callback gets the same adapter whose getList() is later sent as the new sort order.
        val callback = DragItemTouchHelperCallback(adapter)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)

        binding.deleteLayout.setOnClickListener { v -> onDeleteClick(v) }

        // Without extras or the "DATA_LIST" key, the adapter stays empty until viewModel.list
        // emits.
        if (intent.extras != null) {
            val list: ArrayList<MusicList>? =
                intent.extras?.getParcelableArrayList("DATA_LIST")
            list?.let { adapter.setData(it) }
        }

        viewModel.isLoading.observe(this) { isLoading ->
            if (isLoading) {
                binding.progressBar.visibility = View.VISIBLE
            } else {
                binding.progressBar.visibility = View.GONE
            }
        }
        viewModel.toast.observe(this) { message ->
            Toast.makeText(
                applicationContext,
                message, Toast.LENGTH_SHORT
            ).show()
        }
        // Each emission replaces the adapter's whole data set, including any order the user set by
        // dragging.
        viewModel.list.observe(this) { list ->
            adapter.setData(list)
        }

        // Any emission closes the screen and its value is ignored, so finishing after a save or
        // delete is left to the view model.
        viewModel.finish().observe(this, object : Observer<Any?> {
            override fun onChanged(o: Any?) {
                this@EditMusicListActivity.finish()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        L.i(logTag, "onStart")
    }

    override fun onResume() {
        super.onResume()
        L.i(logTag, "onResume")
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", logTag)
    }

    override fun onPause() {
        L.i(logTag, "onPause")
        super.onPause()
    }

    override fun onStop() {
        L.i(logTag, "onStop")
        super.onStop()
    }

    override fun onDestroy() {
        L.i(logTag, "onDestroy")
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        L.i(logTag, "onCreateOptionsMenu")
        // The string resource id doubles as the menu item id, and onOptionsItemSelected compares
        // item ids against it.
        val item = menu.add(0, R.string.done, 0, getString(R.string.done))
        item?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        L.i(logTag, "onOptionsItemSelected")
        val result: Boolean
        val id = item.itemId

        if (id == R.string.done) {
            // The Done handler does not close the screen itself; that happens only when
            // viewModel.finish() emits.
            viewModel.updateMusicListSort(adapter.getList())
            result = true
        } else {
            result = super.onOptionsItemSelected(item)
        }

        return result
    }

    private fun startItemDrag(holder: RecyclerView.ViewHolder) {
        itemTouchHelper.startDrag(holder)
    }

    /**
     * The long-pressed view's tag must hold a MusicList, or nothing is launched. The method
     * returns true either way, so every long click is consumed.
     */
    private fun onMusicListLongClick(view: View?): Boolean {
        (view?.tag as? MusicList)?.let { musicList ->
            L.d(logTag, "music list id = ${musicList.id}")
            // All current list names are sent along with the list being renamed.
            val musicListNames = adapter.getList().map { it.name }
            val intent = Intent(this, NamingActivity::class.java)
            intent.putStringArrayListExtra(NamingActivity.NAME_LIST, ArrayList(musicListNames))
            intent.putExtra(NamingActivity.ACTION_TYPE, NamingActivity.RENAME_MUSIC_LIST)
            intent.putExtra(NamingActivity.MUSIC_LIST, musicList)
            // Request code 1: rename of a music list, handled in onActivityResult
            startActivityForResult(intent, 1)
        }

        return true
    }

    private fun onDeleteClick(view: View?) {
        // The chosen lists are read when the button is clicked, and the confirm handler deletes
        // that same collection.
        val chosenList = adapter.getChosenList()

        if (chosenList.isNotEmpty()) {
            // The count is formatted as text, so three chosen lists put "3" into the confirmation
            // message.
            val msg = getString(R.string.delete_music_list_confirm, chosenList.size.toString())

            MaterialAlertDialogBuilder(this)
                .setTitle(R.string.mymusic_alert_dialog_title)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm) { dialog, _ ->
                    viewModel.deleteMusicLists(chosenList)
                    dialog.dismiss()
                }.setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .setCancelable(false)
                .show()
        } else {
            // With nothing chosen, an alert is shown instead of the confirmation dialog.
            DialogUtil.showAlertDialog(this, R.string.no_muisc_list_selected)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        L.i(logTag, "requestCode = $requestCode, resultCode = $resultCode")

        // Request code 1 matches the rename launch in onMusicListLongClick; other codes go to
        // super. A result other than RESULT_OK shows no toast at all.
        if (requestCode == 1) {
            if (Activity.RESULT_OK == resultCode) {
                // A missing intent or a missing RESULT extra counts as a failed rename.
                val result = data?.getBooleanExtra(NamingActivity.RESULT, false) ?: false

                val msg: String = if (result) {
                    val newName = data?.getStringExtra(NamingActivity.NEW_NAME)
                    val updateId = data?.getStringExtra(NamingActivity.UPDATE_ID)
                    // Rows are matched by id. Only the first match is renamed and refreshed, and
                    // if none matches, no row changes but the success toast still shows.
                    for ((index, musicList) in adapter.getList().withIndex()) {
                        if (updateId == musicList.id) {
                            musicList.name = newName
                            adapter.notifyItemChanged(index)
                            break
                        }
                    }
                    getString(R.string.update_music_list_name_success)
                } else {
                    getString(R.string.update_music_list_name_fail)
                }
                Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
