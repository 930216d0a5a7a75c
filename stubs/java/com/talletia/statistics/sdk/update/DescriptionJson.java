// Stand-in for the statistics SDK's app description (com.talletia.statistics.sdk.update): the JSON
// object that AppDescriptionKey fills.
package com.talletia.statistics.sdk.update;

import org.json.JSONObject;

class DescriptionJson extends JSONObject {
}
