#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (target/aar/*.txt): their classes go onto the class path,
# their resources are rewritten for Debian's aapt1 and linked with src/main/res into one resource
# apk (target/android/resources.ap_) and the R classes (target/generated-sources/aapt).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target; x=$t/aar/x; gen=$t/generated-sources/aapt
rm -rf "$x" "$gen" $t/android; mkdir -p "$x" "$gen" $t/android $t/classes $t/test-classes
tr ':' '\n' < $t/aar/main.txt | grep . > $t/aar/main.lst || true
tr ':' '\n' < $t/aar/all.txt | grep . > $t/aar/all.lst || true
resdirs=() pkgs=()
while read -r aar; do
  name=$(basename "$aar" .aar); d=$x/$name
  mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  dest=$t/test-classes; grep -qxF "$aar" $t/aar/main.lst && dest=$t/classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$dest" -x 'META-INF/*' >/dev/null 2>&1 || [ $? = 11 ]; fi
  done
  grep -qxF "$aar" $t/aar/main.lst || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] && pkgs+=("$pkg:$d/R.txt")
  [ -d "$d/res" ] || continue
  r=$d/res
  rm -rf "$r"/*-v3[0-9]* "$r"/*-v[4-9][0-9]*
  find "$r" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' \
    -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
  find "$r" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  resdirs+=(-S "$r")
done < $t/aar/all.lst
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --min-sdk-version 21 --target-sdk-version 34 \
  --extra-packages cn.dradaria.health:com.talletia.extres:com.talletia.zdm.zdmforapp \
  -J $gen --output-text-symbols $t/android -F $t/android/resources.ap_
# R of each AAR package: the names in its own R.txt, with the values of the app's R.txt
for p in "${pkgs[@]}"; do
  pkg=${p%%:*}; txt=${p#*:}; dir=$gen/${pkg//.//}
  [ -f "$dir/R.java" ] && continue
  mkdir -p "$dir"
  awk -v pkg="$pkg" 'NR==FNR { key=$2" "$3; v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /,"",v); val[key]=v; typ[key]=$1; next }
    { want[$2]=want[$2]" "$3 }
    END { print "package " pkg ";\npublic final class R {"
      for (t in want) { print "  public static final class " t " {"; n=split(want[t],a," ")
        for (i=1;i<=n;i++) { k=t" "a[i]; if (k in val) print "    public static " typ[k] " " a[i] " = " val[k] ";" }
        print "  }" }
      print "}" }' $t/android/R.txt "$txt" > "$dir/R.java"
done
