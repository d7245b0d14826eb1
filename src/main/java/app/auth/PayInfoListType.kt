package app.auth

import app.instances.OfferRequest
import com.google.gson.reflect.TypeToken

/** Gson's type of a list of offers (the "push" list of a discount push). */
class PayInfoListType : TypeToken<List<OfferRequest>>()
