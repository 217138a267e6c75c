/*
 * The fragment's view is a RecyclerView grid, and the view model's LiveData streams drive it:
 * recordProfiles fills the adapter, selectedPosition moves the highlight, and thumbnailSelected
 * ends the pick. A tap on a cell calls only the view model (selectProfile, then publish); the
 * picker reacts through those observers, invokes onPicked and then removes itself from the parent
 * fragment manager.
 */
package profilepicker

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.RecordImagePickBinding
import app.image.ImageSizeSpec
import app.publish2.PublishImagePickViewModel
import com.naver.naveraudio.legacy.vo.RecordProfileTypeVO

/**
 * The preset thumbnails a voice creator picks from (the server's record profiles), shown as a grid
 * over the publish screen. Tapping one hands it to [onPicked] and closes the picker.
 */
class ProfileImagePicker : Fragment() {

    companion object {
        /**
         * onPicked is held in a field, not in the arguments bundle, so an instance the system
         * recreates has it null and a pick then calls nothing.
         */
        fun newInstance(onPicked: (RecordProfileTypeVO) -> Unit) = ProfileImagePicker().apply {
            this.onPicked = onPicked
        }
    }

    private var onPicked: ((RecordProfileTypeVO) -> Unit)? = null
    private val viewModel: PublishImagePickViewModel by viewModels()
    /**
     * Made once per fragment, so the same adapter is attached to each view that onCreateView
     * builds.
     */
    private val adapter = ProfileAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            setBackgroundColor(Color.WHITE)
            // Three columns.
            layoutManager = GridLayoutManager(inflater.context, 3)
            adapter = this@ProfileImagePicker.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observing with viewLifecycleOwner stops all three observers when the view is destroyed.
        viewModel.recordProfiles.observe(viewLifecycleOwner) { adapter.submit(it) }
        viewModel.selectedPosition.observe(viewLifecycleOwner) { adapter.select(it) }
        viewModel.thumbnailSelected.observe(viewLifecycleOwner) { profile ->
            // A second tap on the selected item clears the selection and picks nothing.
            profile ?: return@observe
            onPicked?.invoke(profile)
            // commitAllowingStateLoss lets the removal go through even after the state is saved;
            // the removal may then not survive a restore.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    private inner class ProfileAdapter : RecyclerView.Adapter<ProfileHolder>() {
        private var items: List<RecordProfileTypeVO> = emptyList()
        /**
         * -1 matches no position, so no row shows the selection group until select is called.
         */
        private var selected = -1

        fun submit(list: List<RecordProfileTypeVO>) {
            items = list
            notifyDataSetChanged()
        }

        fun select(position: Int) {
            selected = position
            // Redraws every row, since the rows leaving and gaining the highlight are not tracked.
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ProfileHolder(RecordImagePickBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ProfileHolder, position: Int) {
            val item = items[position]
            // A profile with no imageUrl skips the load; the A_300 size spec is passed as the
            // query for the image.
            item.imageUrl?.let { holder.binding.image.load(it, ImageSizeSpec.A_300.queryValue) }
            holder.binding.label.text = item.title
            holder.binding.group.visibility = if (position == selected) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener {
                // bindingAdapterPosition is read at tap time, while item is the one captured at
                // bind time.
                viewModel.selectProfile(holder.bindingAdapterPosition, item)
                viewModel.publish()
            }
        }
    }

    private class ProfileHolder(val binding: RecordImagePickBinding) : RecyclerView.ViewHolder(binding.root)
}
