#!/bin/sh
# Stand-in for an installed home, which is not rebuilt here: stubs/home.sh DIR lays out in DIR the
# perl, RemoteHostExecutor.pl (with this project's classes as its lib), crsctl (stubs/crsctl), crs/
# folder, cfgtoollogs/auto/ folder, oraInst.loc and inventory, listing DIR as its one home, that the
# collector uses.
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$1"
dir=$(cd "$1" && pwd)
mkdir -p "$dir/perl/bin" "$dir/auto/bin" "$dir/bin" "$dir/crs" "$dir/cfgtoollogs/auto" \
  "$dir/inventory/ContentsXML"
ln -sf "$(command -v perl)" "$dir/perl/bin/perl"
ln -sf "$root/src/main/perl/RemoteHostExecutor.pl" "$dir/auto/bin/RemoteHostExecutor.pl"
ln -sfn "$root/target/classes" "$dir/auto/lib"
ln -sf "$root/stubs/crsctl" "$dir/bin/crsctl"
echo "inventory_loc=$dir/inventory" > "$dir/oraInst.loc"
cat > "$dir/inventory/ContentsXML/inventory.xml" <<XML
<?xml version="1.0" standalone="yes" ?>
<INVENTORY>
<HOME_LIST>
<HOME NAME="$(basename "$dir")" LOC="$dir" IDX="1"/>
</HOME_LIST>
</INVENTORY>
XML
