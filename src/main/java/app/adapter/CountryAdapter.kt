/*
 * Shows a list of countries in a RecyclerView, drawing a check icon on the row whose isoCode
 * equals selectedCode and passing tapped countries to a CountrySelectionListener. Assigning either
 * countries or selectedCode redraws every row. Each view holder looks up its country from its
 * current adapter position only when clicked.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.callback.CountrySelectionListener
import com.jalrivo.statussaver.R.layout as LayoutIds
import com.jalrivo.statussaver.R.id as ViewIds
import com.jalrivo.statussaver.model.Country
import org.koin.core.component.KoinComponent
import kotlin.properties.Delegates

class CountryAdapter(
        private val context: Context,
        countries: List<Country>,
        private val callback: CountrySelectionListener
) : RecyclerView.Adapter<CountryAdapter.CountryViewHolder>(), KoinComponent {

    /**
     * Only reassigning the property triggers notifyDataSetChanged; changing the contents of the
     * same list does not redraw.
     */
    var countries: List<Country> by Delegates.observable(countries) { _, _, _ -> notifyDataSetChanged() }
    /**
     * Starts as null, so a row is checked only once a code is assigned that matches its isoCode.
     */
    var selectedCode: String? by Delegates.observable(null) { _, _, _ -> notifyDataSetChanged() }

    private fun bindCountry(holder: CountryViewHolder, position: Int) {
        val country = countries[position]
        holder.codeView.text = country.formattedCode
        holder.nameView.text = country.displayName
        holder.checkIcon.isVisible = (country.isoCode == selectedCode)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(context).inflate(LayoutIds.item_country, parent, false)
        return CountryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        bindCountry(holder, position)
    }

    override fun getItemCount(): Int {
        return countries.size
    }

    inner class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val codeView: TextView = itemView.findViewById(ViewIds.country_code)
        val nameView: TextView = itemView.findViewById(ViewIds.country_name)
        val checkIcon: ImageView = itemView.findViewById(ViewIds.check_icon)

        private val currentCountry: Country?
            get() = countries.getOrNull(bindingAdapterPosition)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            currentCountry?.let { country ->
                callback.onCountrySelected(country)
            }
        }
    }
}
